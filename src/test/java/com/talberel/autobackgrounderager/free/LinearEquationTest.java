/*
 * Tests LinearEquation, a row of the form key = constant + sum of coefficient times variable,
 * through its toString output, which prints 0 on the left when there is no key. Every row is bound
 * to one Planner. Variables a to d, x and y are of type ERROR, while u is UNRESTRICTED, and that
 * difference decides pivot choice and validity. The tests cover building rows, pivoting a row on a
 * variable, choosing a pivot, copying terms, and the validity rule.
 */
package com.talberel.autobackgrounderager.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LinearEquationTest
{

    private final Planner planner = new Planner();
    /**
     * The solver names error variables and is consulted when a pivot is picked.
     */
    private final Solver solver = new Solver();
    private final SolverVariable a = restricted("a");
    private final SolverVariable b = restricted("b");
    private final SolverVariable c = restricted("c");
    private final SolverVariable d = restricted("d");
    private final SolverVariable x = restricted("x");
    private final SolverVariable y = restricted("y");
    private final SolverVariable u = new SolverVariable("u", SolverVariable.Type.UNRESTRICTED);

    private static SolverVariable restricted(String name)
    {
        // Every variable except u gets this type; u alone is UNRESTRICTED, so the checks below can
        // compare the two kinds.
        return new SolverVariable(name, SolverVariable.Type.ERROR);
    }

    private LinearEquation row(float constant)
    {
        LinearEquation row = new LinearEquation(planner);
        // Each test starts from a constant it chooses.
        row.constant = constant;
        return row;
    }

    @Test
    public void addEqualityKeepsTheConstantNonNegative()
    {
        // A margin of 3 gives 3 - a + b; a margin of -8 would leave -8, so the whole row is
        // negated to 8 + a - b; a margin of 0 keeps the row's own constant of 2.
        assertEquals("0 = 3.0 - a + b", row(0).addEquality(a, b, 3).toString());
        assertEquals("0 = 8.0 + a - b", row(0).addEquality(a, b, -8).toString());
        assertEquals("0 = 2.0 - a + b", row(2).addEquality(a, b, 0).toString());
    }

    @Test
    public void addBiasedInequalityWeighsBothSidesByBias()
    {
        // When the second pair starts at b, the first pair's end, the row comes out as a - 2b + d
        // and the margins drop out.
        assertEquals("0 = a + d - 2.0 b", row(0).addBiasedInequality(a, b, 4, 0.25F, b, d, 8).toString());
        // At bias 0.5 the two pairs weigh the same and come out with unit coefficients; the
        // constant is 8 - 4 = 4.
        assertEquals("0 = 4.0 + a - b - c + d", row(0).addBiasedInequality(a, b, 4, 0.5F, c, d, 8).toString());
        // Biases of 0 and -0.5 keep only the first pair, with its margin of 4.
        assertEquals("0 = 4.0 - a + b", row(0).addBiasedInequality(a, b, 4, 0.0F, c, d, 8).toString());
        assertEquals("0 = 4.0 - a + b", row(0).addBiasedInequality(a, b, 4, -0.5F, c, d, 8).toString());
        // Biases of 1 and 1.5 keep only the second pair, with its margin of 8.
        assertEquals("0 = 8.0 - c + d", row(0).addBiasedInequality(a, b, 4, 1.0F, c, d, 8).toString());
        assertEquals("0 = 8.0 - c + d", row(0).addBiasedInequality(a, b, 4, 1.5F, c, d, 8).toString());
        // At 0.25 the first pair weighs 0.75 and the second 0.25, so the constant is 0.25 x 8 -
        // 0.75 x 4 = -1.
        assertEquals("0 = -1.0 + 0.75 a - 0.75 b - 0.25 c + 0.25 d",
                row(0).addBiasedInequality(a, b, 4, 0.25F, c, d, 8).toString());
    }

    @Test
    public void setDimensionalRatioTakesEachBranch()
    {
        // The row's constant of 7 does not survive; this call and the next both give the
        // unit-weight form.
        assertEquals("0 = a - b + d - c", row(7).setDimensionalRatio(2, 0, 1, a, b, c, d).toString());
        assertEquals("0 = a - b + d - c", row(0).setDimensionalRatio(3, 4, 3, a, b, c, d).toString());
        assertEquals("0 = a - b", row(0).setDimensionalRatio(0, 4, 1, a, b, c, d).toString());
        assertEquals("0 = c - d", row(0).setDimensionalRatio(2, 4, 0, a, b, c, d).toString());
        // Only this call weights the second pair, giving 2 d - 2 c against a - b.
        assertEquals("0 = a - b + 2.0 d - 2.0 c", row(0).setDimensionalRatio(2, 4, 1, a, b, c, d).toString());
    }

    @Test
    public void errorVariablesAreWeightedByStrength()
    {
        // Strengths 1 to 5 scale the error term by 1000 per step, from 1 up to 1.0E12, while
        // strength 6 returns to weight 1; the names count up within the solver.
        String[] expected = {"0 = e1", "0 = 1000.0 e2", "0 = 1000000.0 e3", "0 = 1.0E9 e4", "0 = 1.0E12 e5", "0 = e6"};
        for (int strength = 1; strength <= 6; strength++)
        {
            LinearEquation row = row(0);
            row.addError(solver.createErrorVariable(strength, "e"));
            assertEquals(expected[strength - 1], row.toString());
        }

        // A fresh Solver restarts the count, so the slack pair is ep1 and em2, entered unweighted
        // as ep1 - em2.
        LinearEquation slack = row(0).addSlackError(new Solver(), 2);
        assertEquals("0 = ep1 - em2", slack.toString());
        LinearEquation weighted = row(0);
        // Passed to addError, em2 takes the strength-2 weight of 1000 shown above.
        weighted.addError(slack.variables.getVariable(1));
        assertEquals("0 = 1000.0 em2", weighted.toString());
    }

    @Test
    public void pivotOnSolvesTheRowForTheVariable()
    {
        LinearEquation row = row(6).addVariableTerm(x, 2).addVariableTerm(y, -1);
        assertEquals("0 = 6.0 + 2.0 x - y", row.toString());
        // Solving 0 = 6 + 2x - y for x divides the rest by -2, which gives x = -3 + 0.5 y.
        row.pivotOn(x);
        assertEquals("x = -3.0 + 0.5 y", row.toString());
        // The old key moves into the terms before the new one is taken out.
        row.pivotOn(y);
        // From x = -3 + 0.5 y, solving for y gives y = 6 + 2x.
        assertEquals("y = 6.0 + 2.0 x", row.toString());
    }

    @Test
    public void pivotFromPrefersUnrestrictedThenMostNegative()
    {
        LinearEquation free = row(1).addVariableTerm(a, -3).addVariableTerm(u, 2);
        // u is chosen even though a has the more negative coefficient; solving 0 = 1 - 3a + 2u
        // gives u = -0.5 + 1.5 a, and false comes back when a key was chosen.
        assertFalse(free.pivotFrom(solver));
        assertEquals("u = -0.5 + 1.5 a", free.toString());

        LinearEquation restricted = row(6).addVariableTerm(a, -1).addVariableTerm(b, -2).addVariableTerm(c, 4);
        assertFalse(restricted.pivotFrom(solver));
        // Among restricted variables the most negative coefficient wins, -2 on b, so 2b = 6 - a +
        // 4c.
        assertEquals("b = 3.0 - 0.5 a + 2.0 c", restricted.toString());
        assertFalse(restricted.emptyRow);

        LinearEquation positive = row(6).addVariableTerm(a, 1).addVariableTerm(b, 2);
        // With no negative coefficient nothing is pivoted, the row stays as it was, and true comes
        // back.
        assertTrue(positive.pivotFrom(solver));
        assertEquals("0 = 6.0 + a + 2.0 b", positive.toString());

        LinearEquation single = row(5).addVariableTerm(a, -1);
        assertFalse(single.pivotFrom(solver));
        assertEquals("a = 5.0", single.toString());
        // Pivoting away the only term leaves a bare constant, which marks the row as empty.
        assertTrue(single.emptyRow);
    }

    @Test
    public void pivotCandidateSkipsFlaggedAndAvoidedVariables()
    {
        LinearEquation row = row(0).addVariableTerm(a, -1).addVariableTerm(b, -3).addVariableTerm(c, 2);
        // The flags are indexed by variable id, so the array must cover the largest id of the
        // three.
        boolean[] skip = new boolean[Math.max(a.id, Math.max(b.id, c.id)) + 1];
        assertSame(b, row.getPivotCandidate(solver, skip));
        skip[b.id] = true;
        // With b flagged, a's -1 is the next negative coefficient; c's positive 2 is never a
        // candidate.
        assertSame(a, row.getPivotCandidate(solver, skip));
        // findPivotFor passes over the variable it is given and takes a.
        assertSame(a, row.findPivotFor(b));
        // A row whose only coefficient is positive has no pivot.
        assertNull(row(0).addVariableTerm(c, 2).findPivotFor(null));
    }

    @Test
    public void initFromRowCopiesTermsButKeepsTheConstant()
    {
        LinearEquation source = row(6).addVariableTerm(x, 2).addVariableTerm(y, -1);
        source.pivotOn(x);
        LinearEquation target = row(2).addVariableTerm(c, 1);
        target.keyVariable = a;
        target.initFromRow(source);
        // The target's c term is replaced by the source's 0.5 y, and neither key remains, while
        // the target's own constant 2 is kept.
        assertEquals("0 = 2.0 + 0.5 y", target.toString());
    }

    @Test
    public void isValidNeedsKeyAndNonNegativeRestrictedConstant()
    {
        LinearEquation row = row(1);
        // A row without a key is never valid.
        assertFalse(row.isValid());
        row.keyVariable = a;
        assertTrue(row.isValid());
        row.constant = -1;
        // A negative constant invalidates a row keyed by a restricted variable, but not one keyed
        // by u.
        assertFalse(row.isValid());
        row.keyVariable = u;
        assertTrue(row.isValid());
    }
}
