/*
 * One row of a linear constraint solver: a float constant, an optional key variable and sparse
 * variable coefficients kept in RowStorage. Each builder method puts the coefficients and sets the
 * constant for one shape of constraint, then returns this for chaining. pivotOn and pivotFrom
 * solve the row for one variable, which becomes the key. describeRow prints the row as key =
 * constant + terms, so a row without a key reads 0 = constant + terms.
 */
package com.talberel.autobackgrounderager.free;

public class LinearEquation implements Solver.Row
{

    float constant;
    /**
     * The variable this row is solved for; null until pivotOn or setVariableConstant sets it.
     */
    SolverVariable keyVariable;
    boolean dirty;
    /**
     * Set by setVariableConstant, or by pivotFrom once no terms are left. clear resets it, but
     * reset does not.
     */
    boolean emptyRow;
    public final RowStorage variables;

    public LinearEquation(Planner planner)
    {
        constant = 0;
        keyVariable = null;
        dirty = false;
        emptyRow = false;
        variables = new RowStorage(this, planner);
    }

    /**
     * Cases: if ratioX is 0 or number equals ratioY, the row is A - B + D - C. Otherwise number 0
     * gives A - B, ratioY 0 gives C - D, and anything else gives A - B + r*D - r*C. Example:
     * number 4, ratioX 2, ratioY 8 gives r = 4/2 / (8/2) = 0.5.
     */
    public LinearEquation setDimensionalRatio(float number, float ratioX, float ratioY, SolverVariable A, SolverVariable B, SolverVariable C, SolverVariable D)
    {
        constant = 0.0F;
        if (ratioX != 0.0F && number != ratioY)
            if (number == 0.0F)
            {
                variables.put(A, 1.0F);
                variables.put(B, -1F);
            } else
            {
                if (ratioY == 0.0F)
                {
                    variables.put(C, 1.0F);
                    variables.put(D, -1F);
                } else
                {
                    float ratio = number / ratioX / (ratioY / ratioX);
                    variables.put(A, 1.0F);
                    variables.put(B, -1F);
                    variables.put(D, ratio);
                    variables.put(C, -ratio);
                }
            }
        else
        {
            variables.put(A, 1.0F);
            variables.put(B, -1F);
            variables.put(D, 1.0F);
            variables.put(C, -1F);
        }
        return this;
    }

    /**
     * Asks the solver for two error variables, tagged "ep" and "em" with the same Direction, and
     * adds them as +1 and -1 terms.
     */
    public LinearEquation addSlackError(Solver solverIn, int Direction)
    {
        variables.put(solverIn.createErrorVariable(Direction, "ep"), 1.0F);
        variables.put(solverIn.createErrorVariable(Direction, "em"), -1F);
        return this;
    }

    /**
     * Makes the row read slackAdd = size without adding any terms. size is written both to the
     * constant and to the variable's computedValue.
     */
    LinearEquation setVariableConstant(SolverVariable slackAdd, int size)
    {
        keyVariable = slackAdd;
        constant = slackAdd.computedValue = size;
        emptyRow = true;
        return this;
    }

    /**
     * Builds B - A with constant Size. A negative Size is made positive and the signs are flipped,
     * so the constant never goes negative. Example: Size -5 gives constant 5 and terms A - B. Size
     * 0 leaves the constant untouched.
     */
    public LinearEquation addEquality(SolverVariable variableA, SolverVariable variableB, int Size)
    {
        boolean flag = false;
        if (Size != 0)
        {
            if (Size < 0)
            {
                Size = -1 * Size;
                flag = true;
            }
            constant = Size;
        }
        if (!flag)
        {
            variables.put(variableA, -1F);
            variables.put(variableB, 1.0F);
        } else
        {
            variables.put(variableA, 1.0F);
            variables.put(variableB, -1F);
        }
        return this;
    }

    /**
     * The strengths feed the constant and biasOverride splits the weight between the pair A, B and
     * the pair C, D.
     */
    LinearEquation addBiasedInequality(SolverVariable variableA, SolverVariable variableB, int strengthA, float biasOverride, SolverVariable variableC, SolverVariable variableD, int strengthB)
    {
        // When B and C are the same variable, the row is A + D - 2B and the constant and strengths
        // are ignored.
        if (variableB == variableC)
        {
            variables.put(variableA, 1.0F);
            variables.put(variableD, 1.0F);
            variables.put(variableB, -2F);
            return this;
        }
        // Even split: A - B - C + D, with constant strengthB - strengthA when either strength is
        // positive. Example: strengths 8 and 4 give -4.
        if (biasOverride == 0.5F)
        {
            variables.put(variableA, 1.0F);
            variables.put(variableB, -1F);
            variables.put(variableC, -1F);
            variables.put(variableD, 1.0F);
            if (strengthA > 0 || strengthB > 0)
            {
                strengthB = -strengthA + strengthB;
                constant = strengthB;
            }
        } else
        {
            // At or below 0 only the A, B pair counts (B - A, constant strengthA). At or above 1
            // only the C, D pair counts (D - C, constant strengthB).
            if (biasOverride <= 0.0F)
            {
                variables.put(variableA, -1F);
                variables.put(variableB, 1.0F);
                constant = strengthA;
                return this;
            }
            if (biasOverride >= 1.0F)
            {
                variables.put(variableC, -1F);
                variables.put(variableD, 1.0F);
                constant = strengthB;
            } else
            {
                // Example: bias 0.25 with strengths 8 and 4 gives 0.75 on A and -0.75 on B, -0.25
                // on C and 0.25 on D, and constant -8*0.75 + 4*0.25 = -5.
                variables.put(variableA, 1.0F - biasOverride);
                variables.put(variableB, -1F * (1.0F - biasOverride));
                variables.put(variableC, -1F * biasOverride);
                variables.put(variableD, 1.0F * biasOverride);
                if (strengthA > 0 || strengthB > 0)
                {
                    constant = -strengthA * (1.0F - biasOverride) + strengthB * biasOverride;
                }
            }
        }
        return this;
    }

    /**
     * Builds -newConstant + (1 - bias)B + bias*C and leaves the constant alone. Example: bias 0.3
     * gives coefficients -1, 0.7 and 0.3.
     */
    LinearEquation addWeightedSum(SolverVariable newConstant, SolverVariable variableB, SolverVariable variableC, float bias)
    {
        variables.put(newConstant, -1F);
        variables.put(variableB, 1.0F - bias);
        variables.put(variableC, bias);
        return this;
    }

    /**
     * Same sign rule as addEquality with B + C - A. Example: Size -2 gives constant 2 and terms A
     * - B - C.
     */
    public LinearEquation addThreeTermEquality(SolverVariable variableA, SolverVariable variableB, SolverVariable variableC, int Size)
    {
        boolean flag = false;
        if (Size != 0)
        {
            if (Size < 0)
            {
                Size = -1 * Size;
                flag = true;
            }
            constant = Size;
        }
        if (!flag)
        {
            variables.put(variableA, -1F);
            variables.put(variableB, 1.0F);
            variables.put(variableC, 1.0F);
        } else
        {
            variables.put(variableA, 1.0F);
            variables.put(variableB, -1F);
            variables.put(variableC, -1F);
        }
        return this;
    }

    /**
     * Sets up var1 - var2 = weight * (slack1 - slack2).
     */
    public LinearEquation addWeightedPair(SolverVariable var1, SolverVariable var2, SolverVariable slack1, SolverVariable slack2, float weight)
    {
        variables.put(var1, -1F);
        variables.put(var2, 1.0F);
        variables.put(slack1, weight);
        variables.put(slack2, -weight);
        return this;
    }


    /**
     * Delegates to RowStorage with the flag array and no variable to avoid.
     */
    @Override
    public SolverVariable getPivotCandidate(Solver linearsystem, boolean[] aflag)
    {
        return variables.getPivotCandidate(aflag, null);
    }

    /**
     * Copies only the coefficients from another LinearEquation. The key is cleared and the
     * constant keeps its current value. A row of any other type leaves this one unchanged.
     */
    @Override
    public void initFromRow(Solver.Row row)
    {
        if (row instanceof LinearEquation)
        {
            LinearEquation source = (LinearEquation) row;
            keyVariable = null;
            variables.clear();
            for (int i = 0; i < source.variables.currentSize; i++)
            {
                SolverVariable linearvariable = source.variables.getVariable(i);
                float val = source.variables.getVariableValue(i);
                variables.add(linearvariable, val, true);
            }
        }
    }

    /**
     * A row needs a key. If that key is not UNRESTRICTED, the constant must also not be below
     * zero. Because the test is !(constant < 0), -0.0 and NaN both pass.
     */
    boolean isValid()
    {
        return keyVariable != null && (keyVariable.type == SolverVariable.Type.UNRESTRICTED || !(constant < 0.0F));
    }

    /**
     * Returns true when RowStorage offers no pivot variable. emptyRow is checked afterwards, so it
     * is set whenever no terms remain, even if a pivot was made.
     */
    boolean pivotFrom(Solver linearsystem)
    {
        SolverVariable linearvariable = variables.choosePivot(linearsystem);
        boolean noPivot;
        if (linearvariable == null)
        {
            noPivot = true;
        } else
        {
            pivotOn(linearvariable);
            noPivot = false;
        }
        if (variables.currentSize == 0)
            emptyRow = true;
        return noPivot;
    }

    boolean hasVariable(SolverVariable linearvariable)
    {
        return variables.contains(linearvariable);
    }

    /**
     * Builds constant |size| with the term -element, or +element when size is negative. Example:
     * size -3 gives constant 3 and +element.
     */
    public LinearEquation addVariable(SolverVariable element, int size)
    {
        if (size < 0)
        {
            constant = size * -1;
            variables.put(element, 1.0F);
        } else
        {
            constant = size;
            variables.put(element, -1F);
        }
        return this;
    }

    /**
     * Same sign rule as addEquality with B - A - C. A negative Size flips all three terms.
     */
    public LinearEquation addThreeTermNegated(SolverVariable A, SolverVariable B, SolverVariable C, int Size)
    {
        boolean flag = false;
        if (Size != 0)
        {
            if (Size < 0)
            {
                Size = -1 * Size;
                flag = true;
            }
            constant = Size;
        }
        if (!flag)
        {
            variables.put(A, -1F);
            variables.put(B, 1.0F);
            variables.put(C, -1F);
        } else
        {
            variables.put(A, 1.0F);
            variables.put(B, -1F);
            variables.put(C, 1.0F);
        }
        return this;
    }

    /**
     * Half of C + D minus half of A + B, with the constant set to -Size. Example: Size 10 gives
     * constant -10.
     */
    public LinearEquation addAverageEquation(SolverVariable A,
                                             SolverVariable B,
                                             SolverVariable C,
                                             SolverVariable D, float Size)
    {
        variables.put(C, 0.5F);
        variables.put(D, 0.5F);
        variables.put(A, -0.5F);
        variables.put(B, -0.5F);
        constant = -Size;
        return this;
    }

    SolverVariable findPivotFor(SolverVariable avoid)
    {
        return variables.getPivotCandidate(null, avoid);
    }

    /**
     * Zero coefficients are skipped, a coefficient of 1 prints only the name, and a leading
     * negative term gets "- " with no plus. Example: key x, constant 2, terms y:-1 and z:3 give "x
     * = 2.0 - y + 3.0 z". A key with no constant and no terms gives "x = 0.0".
     */
    String describeRow()
    {
        String desc = "";
        if (keyVariable == null)
            desc += "0";
        else
            desc += keyVariable;
        desc += " = ";
        boolean mod = false;
        if (constant != 0.0F)
        {
            desc += constant;
            mod = true;
        }
        int variableCount = variables.currentSize;
        for (int v = 0; v < variableCount; v++)
        {
            SolverVariable linearvariable = variables.getVariable(v);
            if (linearvariable != null)
            {
                float val = variables.getVariableValue(v);
                if (val != 0.0F)
                {
                    String name = linearvariable.toString();
                    if (!mod)
                    {
                        if (val < 0.0F)
                        {
                            desc += "- ";
                            val *= -1F;
                        }
                    } else
                    {
                        if (val > 0.0F)
                            desc += " + ";
                        else
                        {
                            desc += " - ";
                            val *= -1F;
                        }
                    }
                    if (val == 1.0F)
                        desc += name;
                    else
                        desc += val + " " + name;
                    mod = true;
                }
            }
        }
        if (!mod)
            desc += "0.0";
        return desc;
    }

    LinearEquation addVariableTerm(SolverVariable VariableA, int Size)
    {
        variables.put(VariableA, Size);
        return this;
    }

    /**
     * Unlike reset, this also clears emptyRow.
     */
    public void clear()
    {
        keyVariable = null;
        variables.clear();
        constant = 0.0F;
        emptyRow = false;
    }

    /**
     * Solves the row for variable. Example: 0 = 6 + 2x - 4y pivoted on x removes coefficient 2, so
     * amount is -2, the constant becomes -3 and y becomes 2, giving x = -3 + 2y.
     */
    void pivotOn(SolverVariable variable)
    {
        if (keyVariable != null)
        {
            // The old key goes back into the terms with coefficient -1, because key = c + terms is
            // the same as 0 = c + terms - key.
            variables.put(keyVariable, -1F);
            keyVariable = null;
        }
        // The coefficient is negated because the term moves to the key's side of the equation.
        float amount = -1F * variables.remove(variable, true);
        keyVariable = variable;
        // An amount of 1 means the coefficient was -1, so no division is needed.
        if (amount == 1.0F)
        {
            return;
        } else
        {
            constant /= amount;
            variables.divideBy(amount);
            return;
        }
    }

    /**
     * Negates the constant and calls invert on the terms, so afterwards the constant is not
     * negative.
     */
    void normalizeConstant()
    {
        if (constant < 0.0F)
        {
            constant *= -1F;
            variables.invert();
        }
    }

    /**
     * The weight depends on strength: 1 for strength 1, then 1e3, 1e6, 1e9 and 1e12 for strengths
     * 2 to 5. Any other strength keeps 1. Each step up multiplies the weight by 1000.
     */
    @Override
    public void addError(SolverVariable variable)
    {
        float val = 1.0F;
        if (variable.strength != 1)
        {
            if (variable.strength == 2)
                val = 1000F;
            else
                if (variable.strength == 3)
                    val = 1000000F;
                else
                    if (variable.strength == 4)
                        val = 1.0E+009F;
                    else
                        if (variable.strength == 5)
                            val = 1.0E+012F;
        }
        variables.put(variable, val);
    }

    /**
     * Empty means no key, a zero constant and no terms. The emptyRow flag is not consulted.
     */
    public boolean isEmpty()
    {
        return keyVariable == null && constant == 0.0F && variables.currentSize == 0;
    }

    @Override
    public void reset()
    {
        variables.clear();
        keyVariable = null;
        constant = 0.0F;
    }

    @Override
    public SolverVariable getKey()
    {
        return keyVariable;
    }

    @Override
    public String toString()
    {
        return describeRow();
    }
}
