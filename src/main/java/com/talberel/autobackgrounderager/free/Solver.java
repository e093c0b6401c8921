package com.talberel.autobackgrounderager.free;

/**
 * Makes the error variables that rows add, and names the Row contract that LinearEquation
 * fulfils.
 */
public class Solver
{

    private int errorCount;

    public interface Row
    {
        SolverVariable getPivotCandidate(Solver solver, boolean[] skip);

        void initFromRow(Row row);

        void addError(SolverVariable variable);

        void reset();

        SolverVariable getKey();
    }

    /**
     * The name is the prefix followed by a number that counts every error variable this solver
     * made, so "ep" then "em" gives ep1 and em2.
     */
    SolverVariable createErrorVariable(int strength, String prefix)
    {
        errorCount++;
        SolverVariable variable = new SolverVariable(prefix + errorCount, SolverVariable.Type.ERROR);
        variable.strength = strength;
        return variable;
    }
}
