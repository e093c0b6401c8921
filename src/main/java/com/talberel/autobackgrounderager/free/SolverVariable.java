package com.talberel.autobackgrounderager.free;

/**
 * A named variable of the solver. Its id is unique among all variables and indexes the flags
 * that getPivotCandidate receives.
 */
public class SolverVariable
{

    enum Type
    {
        UNRESTRICTED, ERROR
    }

    private static int nextId;

    final int id;
    final String name;
    final Type type;
    int strength;
    float computedValue;

    SolverVariable(String name, Type type)
    {
        id = nextId++;
        this.name = name;
        this.type = type;
        strength = 1;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
