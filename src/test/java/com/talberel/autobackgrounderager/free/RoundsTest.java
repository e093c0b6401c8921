/*
 * Parameterized tests apply each of four round classes once to a CipherState. The state's instance
 * int fields, found by reflection, are loaded from an array and read back afterwards through run.
 * The first test checks that each bit position is computed on its own: running a mask-spliced mix
 * of two inputs must equal splicing the two outputs by the same mask. The second flips each input
 * word in turn, collects the words whose flip changes some output, and compares that set with the
 * names listed for the class.
 */
package com.talberel.autobackgrounderager.free;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.TreeSet;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * The four round classes, each applied once to a CipherState filled with random words.
 */
@RunWith(Parameterized.class)
public class RoundsTest {

    /**
     * Computed once, so every entry and exit array in these tests indexes the words in this same
     * order.
     */
    private static final Field[] WORDS = words();

    /**
     * Makes a transform over a given state; each run gets a new state and a new transform.
     */
    private final Function<CipherState, BlockTransform> round;

    private final String readBeforeWritten;

    public RoundsTest(String name, Function<CipherState, BlockTransform> round,
            String readBeforeWritten) {
        this.round = round;
        this.readBeforeWritten = readBeforeWritten;
    }

    // The words each class reads while they still hold their entry values.
    @Parameters(name = "{0}")
    public static List<Object[]> rounds() {
        // Each row pairs a class with the words its output depends on; the names are compared as a
        // set, so their order here does not matter.
        return Arrays.asList(
                round("BitsliceRoundFunction", BitsliceRoundFunction::new,
                        "x0 x1 x2 x3 x4 x5 x6 x7 x8 x9 x10 x11 x12 x13 x14 x15 x16 x17 "
                                + "x19 x20 x22 x23 x25 x26 x27 x28 x29 x30 x31 x32 x33 x34 x35 "
                                + "x36 x37 x38 x39 x40 x41 x43 x45 x46 x47 x48 x49 x50 x51 x52 "
                                + "x53 x54 x55 x57 x58 x59 x60 x61 x62 x63 x64 x65 x67 x68 x69 "
                                + "x70 x71 x72 x73 x75 x76 x77 x78 x79 x80 x85 x86 x88 x89 x91 "
                                + "x92 x93 x94 x95 x96 x98 x101 x103 x104 x105 x107 x108 x110 "
                                + "x112 x113 x114 x115 x116 x118 x120 x121 x122 x123 x125 x126 "
                                + "x127 x128 x129 x131 x133 x134 x135 x136 x137 x139 x140 x141 "
                                + "x142 x145 x146 x149 x150 x151 x152 x153 x157 x158 x159 x160 "
                                + "x161 x163 x164"),
                round("BitsliceRounds", BitsliceRounds::new,
                        "A B C D E F H I K L M N O P Q S T V W X Y Z a aA aD aE aF aG "
                                + "aI aL aN aP aQ aR aS aT aU aW aX aY ab ad ae af ag ai al am ao "
                                + "ap aq at au av aw ay bA bB bC bE bF bG bH bI bJ bK bL bM bO bR "
                                + "bS bT bY ba bb be bi bk bl bn bp br bs bt bu bv bx by c cB cC "
                                + "cD cE cF ca cc cf cg ci cj cl cm cp cq cr cs ct cy cz d e f g "
                                + "h k l m o p r s t u v x y"),
                round("BitslicedRounds", BitslicedRounds::new,
                        "x0 x1 x2 x3 x4 x5 x6 x7 x8 x9 x10 x11 x13 x14 x15 x16 x17 x18 "
                                + "x19 x20 x21 x22 x23 x24 x25 x26 x27 x28 x29 x31 x32 x33 x34 "
                                + "x35 x36 x37 x38 x39 x40 x41 x42 x44 x45 x47 x48 x49 x50 x52 "
                                + "x53 x54 x57 x58 x59 x60 x61 x62 x63 x64 x65 x66 x68 x69 x70 "
                                + "x71 x72 x73 x75 x76 x78 x79 x80 x82 x84 x85 x86 x87 x89 x91 "
                                + "x92 x93 x94 x95 x96 x97 x98 x99 x100 x101 x102 x103 x105 x106 "
                                + "x107 x108 x110 x111 x113 x114 x115 x116 x117 x119 x120 x121 "
                                + "x122 x123 x125 x126 x127 x128 x130 x131 x132 x133 x134 x135 "
                                + "x136 x137 x142 x143 x144 x145 x146 x147 x149 x150 x151 x152 "
                                + "x153 x154 x155 x157 x158 x160 x161 x162 x163"),
                round("RoundFunction", RoundFunction::new,
                        "w0 w1 w2 w3 w4 w6 w7 w8 w9 w10 w11 w12 w13 w14 w15 w16 w17 w19 "
                                + "w21 w22 w23 w24 w25 w26 w27 w29 w30 w31 w32 w33 w34 w35 w36 "
                                + "w37 w38 w39 w40 w41 w42 w43 w44 w45 w46 w47 w50 w51 w52 w53 "
                                + "w54 w55 w56 w57 w59 w60 w61 w62 w63 w64 w65 w66 w67 w68 w69 "
                                + "w70 w71 w72 w73 w74 w75 w76 w77 w78 w79 w80 w81 w82 w83 w85 "
                                + "w86 w87 w88 w89 w90 w91 w92 w93 w94 w96 w97 w98 w99 w100 w101 "
                                + "w102 w103 w104 w105 w106 w107 w108 w109 w110 w111 w112 w113 "
                                + "w114 w115 w116 w117 w118 w119 w120 w121 w122 w124 w125 w126 "
                                + "w127 w128 w129 w130 w131 w132 w133 w134 w136 w137 w138 w139 "
                                + "w140 w141 w142 w143 w144 w145 w146 w147 w148 w149 w150 w151 "
                                + "w152 w154 w156 w157 w158 w159 w161 w162 w163 w164 w165 w166 "
                                + "w167 w168 w169 w170 w171 w172 w173 w174 w175 w176 w177"));
    }

    @Test
    public void computesEveryLaneOnItsOwn() throws Exception {
        // The fixed seed makes every run use the same words and masks.
        Random random = new Random(18);
        for (int trial = 0; trial < 4; trial++) {
            int[] first = randomWords(random);
            int[] second = randomWords(random);
            int lanes = random.nextInt();
            int[] assembled = new int[WORDS.length];
            for (int i = 0; i < WORDS.length; i++) {
                // A set bit in lanes takes that bit from first and a clear bit takes it from
                // second.
                assembled[i] = (first[i] & lanes) | (second[i] & ~lanes);
            }
            int[] firstExit = run(first);
            int[] secondExit = run(second);
            int[] assembledExit = run(assembled);
            for (int i = 0; i < WORDS.length; i++) {
                // Any round that moved bits between positions, by a shift or a carry, would make
                // some output bit depend on the other input and break this equality.
                assertEquals(WORDS[i].getName(), (firstExit[i] & lanes) | (secondExit[i] & ~lanes),
                        assembledExit[i]);
            }
        }
    }

    /**
     * Flips each word on entry in turn. A word that the round never writes comes out as it went in,
     * so only a change to another word, or to a word the round rewrote, counts as depending on it.
     */
    @Test
    public void dependsOnTheWordsReadBeforeWritten() throws Exception {
        int[] entry = randomWords(new Random(7));
        int[] exit = run(entry);
        TreeSet<String> depends = new TreeSet<>();
        for (int i = 0; i < WORDS.length; i++) {
            int[] flipped = entry.clone();
            // Complementing the word changes all 32 of its bits at once.
            flipped[i] = ~flipped[i];
            int[] flippedExit = run(flipped);
            for (int j = 0; j < WORDS.length; j++) {
                // If word 3 is never written, its flipped value simply reappears in exit slot 3
                // and is ignored, while a change in any other slot still counts word 3 as read.
                if (flippedExit[j] != exit[j] && (j != i || exit[i] != entry[i])) {
                    depends.add(WORDS[i].getName());
                }
            }
        }
        assertEquals(new TreeSet<>(Arrays.asList(readBeforeWritten.split(" "))), depends);
    }

    private static Object[] round(String name, Function<CipherState, BlockTransform> round,
            String readBeforeWritten) {
        // The row's order matches the constructor's parameters, and the name is what the {0}
        // display pattern shows.
        return new Object[] {name, round, readBeforeWritten};
    }

    private static Field[] words() {
        List<Field> words = new ArrayList<>();
        for (Field field : CipherState.class.getDeclaredFields()) {
            // Only instance fields belong to one state's words.
            if (!Modifier.isStatic(field.getModifiers())) {
                words.add(field);
            }
        }
        return words.toArray(new Field[0]);
    }

    private static int[] randomWords(Random random) {
        int[] words = new int[WORDS.length];
        for (int i = 0; i < words.length; i++) {
            // Words span the full int range, so every bit is exercised.
            words[i] = random.nextInt();
        }
        return words;
    }

    // The four rounds read neither buffer, so both are passed as null.
    private int[] run(int[] entry) throws Exception {
        CipherState state = new CipherState();
        for (int i = 0; i < WORDS.length; i++) {
            WORDS[i].setInt(state, entry[i]);
        }
        // The round's results are read back from the state's fields, so the transform has to leave
        // them there.
        round.apply(state).apply(null, null);
        int[] exit = new int[WORDS.length];
        for (int i = 0; i < WORDS.length; i++) {
            exit[i] = WORDS[i].getInt(state);
        }
        return exit;
    }
}
