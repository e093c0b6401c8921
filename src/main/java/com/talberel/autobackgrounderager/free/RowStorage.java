package com.talberel.autobackgrounderager.free;

import java.util.Arrays;

/**
 * The terms of one row, each a variable with its coefficient, kept in the order they were
 * added. A coefficient that becomes 0 takes its term out of the row.
 */
public class RowStorage
{

    private SolverVariable[] keys;
    private float[] values;
    int currentSize;

    /**
     * The row and the planner are not needed to keep the terms.
     */
    RowStorage(LinearEquation row, Planner planner)
    {
        keys = new SolverVariable[8];
        values = new float[8];
        currentSize = 0;
    }

    SolverVariable getVariable(int index)
    {
        return keys[index];
    }

    float getVariableValue(int index)
    {
        return values[index];
    }

    boolean contains(SolverVariable variable)
    {
        return indexOf(variable) >= 0;
    }

    private int indexOf(SolverVariable variable)
    {
        for (int i = 0; i < currentSize; i++)
            if (keys[i] == variable)
                return i;
        return -1;
    }

    /**
     * Sets the variable's coefficient, adding the term at the end if the variable is new.
     */
    void put(SolverVariable variable, float value)
    {
        if (value == 0.0F)
        {
            remove(variable, true);
            return;
        }
        int index = indexOf(variable);
        if (index >= 0)
        {
            values[index] = value;
            return;
        }
        if (currentSize == keys.length)
        {
            keys = Arrays.copyOf(keys, currentSize * 2);
            values = Arrays.copyOf(values, currentSize * 2);
        }
        keys[currentSize] = variable;
        values[currentSize] = value;
        currentSize++;
    }

    void add(SolverVariable variable, float value, boolean removeFromDefinition)
    {
        int index = indexOf(variable);
        if (index < 0)
            put(variable, value);
        else
            put(variable, values[index] + value);
    }

    /**
     * Returns the coefficient the variable had, or 0 if it was not in the row.
     */
    float remove(SolverVariable variable, boolean removeFromDefinition)
    {
        int index = indexOf(variable);
        if (index < 0)
            return 0.0F;
        float value = values[index];
        int tail = currentSize - index - 1;
        System.arraycopy(keys, index + 1, keys, index, tail);
        System.arraycopy(values, index + 1, values, index, tail);
        currentSize--;
        keys[currentSize] = null;
        return value;
    }

    void clear()
    {
        Arrays.fill(keys, 0, currentSize, null);
        currentSize = 0;
    }

    void divideBy(float amount)
    {
        for (int i = 0; i < currentSize; i++)
            values[i] /= amount;
    }

    void invert()
    {
        for (int i = 0; i < currentSize; i++)
            values[i] *= -1F;
    }

    /**
     * The variable with the most negative coefficient, leaving out avoid and any variable whose
     * id is flagged in skip (which may be null). Null when no such term is negative.
     */
    SolverVariable getPivotCandidate(boolean[] skip, SolverVariable avoid)
    {
        SolverVariable candidate = null;
        float lowest = 0.0F;
        for (int i = 0; i < currentSize; i++)
        {
            SolverVariable variable = keys[i];
            if (variable == avoid || (skip != null && skip[variable.id]))
                continue;
            if (values[i] < lowest)
            {
                lowest = values[i];
                candidate = variable;
            }
        }
        return candidate;
    }

    /**
     * The first UNRESTRICTED variable, else the one with the most negative coefficient, else
     * null. Pivoting on a negative coefficient keeps the sign of the row's constant.
     */
    SolverVariable choosePivot(Solver solver)
    {
        for (int i = 0; i < currentSize; i++)
            if (keys[i].type == SolverVariable.Type.UNRESTRICTED)
                return keys[i];
        return getPivotCandidate(null, null);
    }
}
