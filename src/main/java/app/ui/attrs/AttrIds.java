/*
 * Holds two kinds of fixed integer data: int constants with values from 0 to 66, and int arrays
 * whose contents are literal lists assigned in the static initializer. Nothing here reads,
 * combines or changes these values, and the class has no methods, so other code reads the public
 * fields directly. The constants are compile-time constants and are copied into the classes that
 * use them, while the arrays are built once, when the class is initialized. Each array lists its
 * values in ascending order, and any values between 16842752 and 16844359 come before any values
 * between 2130968578 and 2130969725.
 */
package app.ui.attrs;

/**
 * The class is abstract and has only static members, so callers reach everything through the class
 * name and an instance would hold nothing of its own.
 */
public abstract class AttrIds {
    /**
     * Each int constant here is a compile-time constant, so javac writes its number into every
     * class that reads it. After a value changes, each such class must be recompiled or it keeps
     * the old number. Reading one of these constants also does not set off the static initializer
     * further down, so it never causes the arrays to be built.
     */
    public static final int A0 = 0;
    public static final int A1 = 2;
    /**
     * A6 starts a run that rises by one per name: A6 is 7, B6 is 8, and so on up to Z6 at 32. Then
     * a7 through x7 go from 33 to 56, y7 jumps to 59 and z7 is 60, and A7 through F7 carry on from
     * 61 to 66. No name in this run holds 57 or 58.
     */
    public static final int A6 = 7;
    public static final int A7 = 61;
    public static final int B0 = 1;
    /**
     * Values are not unique across names: A0, B3, C1, C4, C5 and E2 all equal 0. A value on its
     * own therefore cannot show which constant it came from, and a switch that used two equal
     * names as case labels would fail to compile.
     */
    public static final int B3 = 0;
    public static final int B6 = 8;
    public static final int B7 = 62;
    public static final int C0 = 2;
    public static final int C1 = 0;
    public static final int C3 = 1;
    public static final int C4 = 0;
    public static final int C5 = 0;
    public static final int C6 = 9;
    public static final int C7 = 63;
    public static final int D0 = 3;
    public static final int D1 = 1;
    public static final int D3 = 2;
    public static final int D4 = 1;
    public static final int D5 = 1;
    public static final int D6 = 10;
    public static final int D7 = 64;
    /**
     * The single-letter names form runs of their own: E through P climb from 0 to 11, while R
     * restarts at 1 and rises to Y at 8.
     */
    public static final int E = 0;
    public static final int E0 = 4;
    public static final int E2 = 0;
    public static final int E4 = 2;
    public static final int E5 = 2;
    public static final int E6 = 11;
    public static final int E7 = 65;
    public static final int F = 1;
    public static final int F0 = 5;
    public static final int F1 = 0;
    public static final int F2 = 1;
    public static final int F4 = 3;
    public static final int F5 = 3;
    public static final int F6 = 12;
    public static final int F7 = 66;
    public static final int G = 2;
    public static final int G0 = 6;
    public static final int G1 = 1;
    public static final int G2 = 2;
    /**
     * Names ending in 3 come in short runs that each restart at 0. For example, G3 and H3 are 0
     * and 1, J3 and K3 are 0 and 1, M3 to O3 are 0 to 2, and V3 to Z3 are 0 to 4, so each small
     * value recurs many times.
     */
    public static final int G3 = 0;
    public static final int G4 = 4;
    public static final int G5 = 4;
    public static final int G6 = 13;
    public static final int H = 3;
    public static final int H0 = 7;
    public static final int H1 = 2;
    public static final int H3 = 1;
    public static final int H4 = 5;
    public static final int H5 = 5;
    public static final int H6 = 14;
    public static final int H7 = 0;
    public static final int I = 4;
    public static final int I0 = 8;
    /**
     * I2 begins a run that rises by one per letter, from 0 at I2 to 16 at Y2, passing through
     * names such as N2, which is 5.
     */
    public static final int I2 = 0;
    public static final int I4 = 6;
    public static final int I5 = 6;
    public static final int I6 = 15;
    public static final int I7 = 1;
    public static final int J = 5;
    public static final int J0 = 9;
    public static final int J2 = 1;
    public static final int J3 = 0;
    public static final int J4 = 7;
    public static final int J5 = 7;
    public static final int J6 = 16;
    public static final int J7 = 2;
    public static final int K = 6;
    public static final int K0 = 10;
    public static final int K2 = 2;
    public static final int K3 = 1;
    public static final int K4 = 8;
    public static final int K5 = 8;
    public static final int K6 = 17;
    public static final int L = 7;
    public static final int L0 = 11;
    public static final int L2 = 3;
    public static final int L4 = 9;
    public static final int L5 = 9;
    public static final int L6 = 18;
    public static final int M = 8;
    public static final int M0 = 12;
    public static final int M2 = 4;
    public static final int M3 = 0;
    public static final int M5 = 10;
    public static final int M6 = 19;
    public static final int M7 = 0;
    public static final int N = 9;
    public static final int N0 = 13;
    public static final int N2 = 5;
    public static final int N3 = 1;
    public static final int N5 = 11;
    public static final int N6 = 20;
    public static final int N7 = 1;
    public static final int O = 10;
    public static final int O0 = 14;
    public static final int O2 = 6;
    public static final int O3 = 2;
    /**
     * O4 is 0 and P4 is 2, so the run that continues from Q4 at 3 up to Z4 at 12 has no name
     * holding 1.
     */
    public static final int O4 = 0;
    public static final int O5 = 12;
    public static final int O6 = 21;
    public static final int O7 = 2;
    public static final int P = 11;
    public static final int P0 = 15;
    public static final int P2 = 7;
    public static final int P4 = 2;
    public static final int P5 = 13;
    public static final int P6 = 22;
    public static final int P7 = 3;
    public static final int Q0 = 16;
    public static final int Q2 = 8;
    public static final int Q3 = 0;
    public static final int Q4 = 3;
    public static final int Q5 = 14;
    public static final int Q6 = 23;
    public static final int Q7 = 4;
    public static final int R = 1;
    public static final int R0 = 17;
    public static final int R2 = 9;
    public static final int R3 = 1;
    public static final int R4 = 4;
    public static final int R5 = 15;
    public static final int R6 = 24;
    public static final int R7 = 5;
    public static final int S = 2;
    public static final int S0 = 18;
    public static final int S2 = 10;
    public static final int S3 = 2;
    public static final int S4 = 5;
    public static final int S5 = 16;
    public static final int S6 = 25;
    public static final int S7 = 6;
    public static final int T = 3;
    public static final int T0 = 19;
    public static final int T2 = 11;
    public static final int T4 = 6;
    public static final int T5 = 17;
    public static final int T6 = 26;
    public static final int T7 = 7;
    public static final int U = 4;
    public static final int U0 = 20;
    public static final int U2 = 12;
    public static final int U4 = 7;
    public static final int U5 = 18;
    public static final int U6 = 27;
    public static final int V = 5;
    public static final int V0 = 21;
    public static final int V2 = 13;
    public static final int V3 = 0;
    public static final int V4 = 8;
    public static final int V5 = 19;
    public static final int V6 = 28;
    public static final int W = 6;
    public static final int W0 = 22;
    public static final int W2 = 14;
    public static final int W3 = 1;
    public static final int W4 = 9;
    public static final int W5 = 20;
    public static final int W6 = 29;
    public static final int X = 7;
    public static final int X0 = 23;
    public static final int X1 = 0;
    public static final int X2 = 15;
    public static final int X3 = 2;
    public static final int X4 = 10;
    public static final int X5 = 21;
    public static final int X6 = 30;
    public static final int Y = 8;
    public static final int Y0 = 24;
    public static final int Y1 = 1;
    public static final int Y2 = 16;
    public static final int Y3 = 3;
    public static final int Y4 = 11;
    public static final int Y5 = 22;
    public static final int Y6 = 31;
    public static final int Z0 = 25;
    /**
     * Z2 is 19 although Y2 is 16, so the run that starts at I2 skips 17 and 18, and a3 then picks
     * up at 20.
     */
    public static final int Z2 = 19;
    public static final int Z3 = 4;
    public static final int Z4 = 12;
    public static final int Z5 = 23;
    public static final int Z6 = 32;
    /**
     * A0 to Z0 count from 0 to 25 in step with their letters, and a1 to l1 carry on from 26 to 37.
     * m1 is 39, so the run skips 38 before n1 and o1 reach 40 and 41.
     */
    public static final int a1 = 26;
    public static final int a3 = 20;
    /**
     * a5 starts at 13 instead of following Z5's 23, so a5 to i5 (13 to 21) repeat the numbers
     * already held by P5 to X5. Matching values like these tie the names together nowhere in the
     * code.
     */
    public static final int a5 = 13;
    public static final int a6 = 24;
    public static final int a7 = 33;
    public static final int b1 = 27;
    public static final int b2 = 0;
    public static final int b5 = 14;
    public static final int b6 = 25;
    public static final int b7 = 34;
    public static final int c0 = 0;
    public static final int c1 = 28;
    public static final int c3 = 0;
    public static final int c5 = 15;
    public static final int c7 = 35;
    public static final int d0 = 1;
    public static final int d1 = 29;
    public static final int d2 = 0;
    public static final int d3 = 1;
    public static final int d5 = 16;
    public static final int d6 = 0;
    public static final int d7 = 36;
    public static final int e0 = 2;
    public static final int e1 = 30;
    public static final int e2 = 1;
    public static final int e3 = 2;
    public static final int e5 = 17;
    public static final int e6 = 1;
    public static final int e7 = 37;
    public static final int f0 = 3;
    public static final int f1 = 31;
    public static final int f5 = 18;
    public static final int f6 = 2;
    public static final int f7 = 38;
    public static final int g0 = 4;
    public static final int g1 = 32;
    public static final int g3 = 1;
    public static final int g5 = 19;
    public static final int g6 = 3;
    public static final int g7 = 39;
    public static final int h0 = 5;
    public static final int h1 = 33;
    public static final int h3 = 2;
    public static final int h5 = 20;
    public static final int h6 = 4;
    public static final int h7 = 40;
    public static final int i0 = 6;
    public static final int i1 = 34;
    public static final int i2 = 0;
    public static final int i3 = 3;
    public static final int i5 = 21;
    public static final int i6 = 5;
    public static final int i7 = 41;
    public static final int j0 = 7;
    public static final int j1 = 35;
    public static final int j2 = 1;
    public static final int j3 = 4;
    public static final int j6 = 6;
    public static final int j7 = 42;
    public static final int k0 = 8;
    public static final int k1 = 36;
    public static final int k2 = 2;
    /**
     * k3 is 6 although j3 is 4, so the run that starts at g3 with 1 has no name holding 5 and
     * carries on from l3 at 7.
     */
    public static final int k3 = 6;
    public static final int k6 = 7;
    public static final int k7 = 43;
    public static final int l = 0;
    public static final int l0 = 9;
    public static final int l1 = 37;
    public static final int l3 = 7;
    /**
     * l5 to s5 run from 0 to 7, the same numbers that r6 and d6-style runs and the l to s letters
     * also cover, so these small values occur under many names.
     */
    public static final int l5 = 0;
    public static final int l6 = 8;
    public static final int l7 = 44;
    public static final int m = 1;
    public static final int m0 = 10;
    public static final int m1 = 39;
    public static final int m3 = 8;
    public static final int m5 = 1;
    public static final int m6 = 9;
    public static final int m7 = 45;
    public static final int n = 2;
    public static final int n0 = 11;
    public static final int n1 = 40;
    public static final int n3 = 9;
    public static final int n5 = 2;
    public static final int n6 = 10;
    public static final int n7 = 46;
    public static final int o = 3;
    public static final int o0 = 12;
    public static final int o1 = 41;
    public static final int o5 = 3;
    public static final int o6 = 12;
    public static final int o7 = 47;
    public static final int p = 4;
    public static final int p0 = 13;
    public static final int p3 = 0;
    public static final int p5 = 4;
    public static final int p6 = 14;
    public static final int p7 = 48;
    public static final int q = 5;
    public static final int q0 = 14;
    public static final int q1 = 0;
    public static final int q3 = 1;
    public static final int q5 = 5;
    public static final int q7 = 49;
    public static final int r = 6;
    public static final int r0 = 15;
    public static final int r1 = 1;
    public static final int r3 = 2;
    public static final int r5 = 6;
    public static final int r6 = 0;
    public static final int r7 = 50;
    public static final int s = 7;
    public static final int s0 = 16;
    public static final int s1 = 2;
    public static final int s3 = 3;
    public static final int s5 = 7;
    public static final int s7 = 51;
    public static final int t0 = 17;
    public static final int t1 = 3;
    public static final int t3 = 4;
    public static final int t4 = 0;
    public static final int t6 = 0;
    public static final int t7 = 52;
    public static final int u0 = 18;
    public static final int u1 = 4;
    public static final int u3 = 5;
    public static final int u6 = 1;
    public static final int u7 = 53;
    public static final int v = 0;
    public static final int v0 = 19;
    public static final int v1 = 5;
    public static final int v3 = 6;
    public static final int v6 = 2;
    public static final int v7 = 54;
    public static final int w = 1;
    public static final int w0 = 20;
    public static final int w1 = 6;
    public static final int w3 = 7;
    public static final int w6 = 3;
    public static final int w7 = 55;
    public static final int x = 2;
    public static final int x3 = 8;
    public static final int x6 = 4;
    public static final int x7 = 56;
    public static final int y1 = 0;
    public static final int y3 = 9;
    public static final int y6 = 5;
    public static final int y7 = 59;
    public static final int z1 = 1;
    public static final int z4 = 0;
    public static final int z6 = 6;
    public static final int z7 = 60;
    /**
     * Each array field is a blank final, and Java requires the static block to assign it exactly
     * once. A new array field therefore needs its own assignment there or the class will not
     * compile, and a second assignment to an existing field is rejected as well.
     */
    public static final int[] a;
    public static final int[] b;
    public static final int[] c;
    public static final int[] d;
    public static final int[] e;
    public static final int[] f;
    public static final int[] g;
    public static final int[] h;
    public static final int[] i;
    public static final int[] j;
    public static final int[] k;
    public static final int[] t;
    public static final int[] u;
    public static final int[] y;
    public static final int[] z;
    public static final int[] A;
    public static final int[] B;
    public static final int[] C;
    public static final int[] D;
    public static final int[] Q;
    public static final int[] Z;
    public static final int[] a0;
    public static final int[] b0;
    public static final int[] x0;
    public static final int[] y0;
    public static final int[] z0;
    public static final int[] p1;
    public static final int[] x1;
    public static final int[] B1;
    public static final int[] E1;
    public static final int[] I1;
    public static final int[] J1;
    public static final int[] K1;
    public static final int[] L1;
    public static final int[] M1;
    public static final int[] N1;
    public static final int[] O1;
    public static final int[] P1;
    public static final int[] Q1;
    public static final int[] R1;
    public static final int[] S1;
    public static final int[] T1;
    public static final int[] U1;
    public static final int[] V1;
    public static final int[] W1;
    public static final int[] Z1;
    public static final int[] a2;
    public static final int[] c2;
    public static final int[] f2;
    public static final int[] g2;
    public static final int[] h2;
    public static final int[] l2;
    public static final int[] m2;
    public static final int[] n2;
    public static final int[] o2;
    public static final int[] p2;
    public static final int[] q2;
    public static final int[] r2;
    public static final int[] s2;
    public static final int[] t2;
    public static final int[] u2;
    public static final int[] v2;
    public static final int[] w2;
    public static final int[] x2;
    public static final int[] y2;
    public static final int[] z2;
    public static final int[] A2;
    public static final int[] B2;
    public static final int[] C2;
    public static final int[] D2;
    public static final int[] H2;
    public static final int[] b3;
    public static final int[] f3;
    public static final int[] o3;
    public static final int[] z3;
    public static final int[] A3;
    public static final int[] E3;
    public static final int[] F3;
    public static final int[] I3;
    public static final int[] L3;
    public static final int[] P3;
    public static final int[] T3;
    public static final int[] U3;
    public static final int[] a4;
    public static final int[] b4;
    public static final int[] c4;
    public static final int[] d4;
    public static final int[] e4;
    public static final int[] f4;
    public static final int[] g4;
    public static final int[] h4;
    public static final int[] i4;
    public static final int[] j4;
    public static final int[] k4;
    public static final int[] l4;
    public static final int[] m4;
    public static final int[] n4;
    public static final int[] o4;
    public static final int[] p4;
    public static final int[] q4;
    public static final int[] r4;
    public static final int[] s4;
    public static final int[] u4;
    public static final int[] v4;
    public static final int[] w4;
    public static final int[] x4;
    public static final int[] y4;
    public static final int[] A4;
    public static final int[] B4;
    public static final int[] M4;
    public static final int[] N4;
    public static final int[] j5;
    public static final int[] k5;
    public static final int[] t5;
    public static final int[] u5;
    public static final int[] v5;
    public static final int[] w5;
    public static final int[] x5;
    public static final int[] y5;
    public static final int[] z5;
    public static final int[] A5;
    public static final int[] B5;
    public static final int[] c6;
    public static final int[] q6;
    public static final int[] s6;
    public static final int[] G7;
    public static final int[] K7;
    public static final int[] L7;
    public static final int[] U7;
    public static final int[] V7;
    public static final int[] W7;
    public static final int[] X7;
    public static final int[] Y7;
    public static final int[] Z7;
    public static final int[] a8;

    static {
        // This block runs once, when the class is first initialized, for example on the first read
        // of any array field. Each assignment is a fresh literal that depends on no other field,
        // so the order of these lines changes no result. The array a gets 29 values, all between
        // 2130968645 and 2130969644.
        a = new int[]{2130968645, 2130968652, 2130968653, 2130968853, 2130968854, 2130968855, 2130968856, 2130968857,
                2130968858, 2130968896, 2130968914, 2130968915, 2130968946, 2130969051, 2130969058, 2130969064,
                2130969065, 2130969069, 2130969089, 2130969111, 2130969235, 2130969337, 2130969391, 2130969398,
                2130969399, 2130969501, 2130969505, 2130969631, 2130969644};
        // b holds the single value 16842931, and that same value is also the first entry of y2, R1
        // and m4.
        b = new int[]{16842931};
        // c holds only 16843071, a value that also appears in other arrays such as y0, M1, N1, P1,
        // s6 and L7.
        c = new int[]{16843071};
        // d is an array of length 0. A loop over it runs zero times, and reading d[0] throws
        // ArrayIndexOutOfBoundsException.
        d = new int[0];
        // e shares five of its six values with a. Only 2130968789 is not found in a.
        e = new int[]{2130968645, 2130968652, 2130968789, 2130969051, 2130969505, 2130969644};
        f = new int[]{2130968968, 2130969095};
        g = new int[]{16842994, 2130968707, 2130968708, 2130969224, 2130969225, 2130969333, 2130969454, 2130969458};
        // h and v5 hold the same six values in the same order but are two separate arrays. As a
        // result, h == v5 is false while Arrays.equals(h, v5) is true.
        h = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        // The second value of i, 16843161, is also the only value of w5 and the first value of j.
        i = new int[]{16842960, 16843161};
        j = new int[]{16843161, 16843849, 16843850, 16843851};
        // k puts three values from the lower band, up to 16844096, ahead of five from the upper
        // band, starting at 2130968946.
        k = new int[]{16842964, 16843919, 16844096, 2130968946, 2130968969, 2130969212, 2130969213, 2130969491};
        // t holds 2130969485, 2130969486, 2130969488 and 2130969489. The order is ascending with a
        // gap at 2130969487, a value that z3 does contain.
        t = new int[]{2130969485, 2130969486, 2130969488, 2130969489};
        u = new int[]{2130969208, 2130969209, 2130969210};
        y = new int[]{16843033, 2130969476, 2130969629, 2130969630};
        z = new int[]{16843074, 2130969625, 2130969626, 2130969627};
        A = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        // B has one lower-band value, 16842804, followed by 21 upper-band values, for 22 values in
        // all.
        B = new int[]{16842804, 2130968639, 2130968640, 2130968641, 2130968642, 2130968643, 2130968927, 2130968928,
                2130968929, 2130968930, 2130968932, 2130968933, 2130968934, 2130968935, 2130968950, 2130968998,
                2130969029, 2130969038, 2130969137, 2130969217, 2130969546, 2130969601};
        // C holds 127 values, making it the longest list here. The first two, 16842839 and
        // 16842926, are from the lower band, and the remaining 125 run from 2130968578 to
        // 2130969722.
        C = new int[]{16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
                2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592,
                2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
                2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608,
                2130968609, 2130968610, 2130968614, 2130968618, 2130968619, 2130968620, 2130968621, 2130968638,
                2130968682, 2130968700, 2130968701, 2130968702, 2130968703, 2130968704, 2130968710, 2130968711,
                2130968737, 2130968747, 2130968802, 2130968803, 2130968804, 2130968806, 2130968807, 2130968808,
                2130968809, 2130968826, 2130968828, 2130968839, 2130968868, 2130968911, 2130968912, 2130968913,
                2130968917, 2130968922, 2130968939, 2130968940, 2130968943, 2130968944, 2130968945, 2130969064,
                2130969082, 2130969220, 2130969221, 2130969222, 2130969223, 2130969226, 2130969227, 2130969228,
                2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969363, 2130969364,
                2130969365, 2130969390, 2130969392, 2130969406, 2130969408, 2130969409, 2130969410, 2130969433,
                2130969434, 2130969435, 2130969436, 2130969468, 2130969469, 2130969512, 2130969569, 2130969571,
                2130969572, 2130969573, 2130969575, 2130969576, 2130969577, 2130969578, 2130969589, 2130969590,
                2130969646, 2130969647, 2130969649, 2130969650, 2130969698, 2130969713, 2130969714, 2130969715,
                2130969716, 2130969717, 2130969718, 2130969719, 2130969720, 2130969721, 2130969722};
        D = new int[]{2130968646, 2130968656, 2130968657, 2130968659, 2130968660, 2130968661, 2130969066, 2130969067,
                2130969283, 2130969343, 2130969696, 2130969697};
        // Q puts its single lower-band value, 16843065, ahead of eight upper-band values that end
        // at 2130969663.
        Q = new int[]{16843065, 2130969056, 2130969090, 2130969294, 2130969447, 2130969449, 2130969658, 2130969661,
                2130969663};
        Z = new int[]{2130968654, 2130968946, 2130968986, 2130968987, 2130968988, 2130968989, 2130968990, 2130969059,
                2130969336, 2130969356, 2130969358, 2130969359};
        a0 = new int[]{16843072, 2130969105};
        // b0 contains every value of q2, in the same order, spread among its other values.
        b0 = new int[]{16843039, 16843040, 16843840, 2130968654, 2130968668, 2130968669, 2130968670, 2130968671,
                2130968672, 2130968674, 2130968675, 2130968676, 2130969044, 2130969240, 2130969241, 2130969242,
                2130969356, 2130969358, 2130969359, 2130969362, 2130969441, 2130969444};
        x0 = new int[]{2130968622};
        // Five of y0's values (2130968859, 2130968860, 2130968862, 2130968863, 2130968865) also
        // appear in M4, which in addition has 2130968861 and 2130968864.
        y0 = new int[]{16843071, 16843072, 2130968714, 2130968715, 2130968716, 2130968718, 2130968719, 2130968720,
                2130968859, 2130968860, 2130968862, 2130968863, 2130968865};
        // z0 starts with seven lower-band values, from 16842804 to 16843237, and then continues
        // with upper-band values up to 2130969606.
        z0 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968740, 2130968741,
                2130968745, 2130968746, 2130968748, 2130968749, 2130968750, 2130968752, 2130968753, 2130968754,
                2130968755, 2130968756, 2130968757, 2130968758, 2130968763, 2130968764, 2130968765, 2130968767,
                2130968782, 2130968783, 2130968784, 2130968785, 2130968786, 2130968787, 2130968788, 2130968960,
                2130969057, 2130969070, 2130969074, 2130969421, 2130969441, 2130969444, 2130969451, 2130969591,
                2130969606};
        p1 = new int[]{2130968739, 2130968759, 2130968760, 2130968761, 2130969438, 2130969459, 2130969460};
        x1 = new int[]{2130969091, 2130969093, 2130969094};
        B1 = new int[]{2130968778, 2130968781};
        // The middle value of E1, 2130969271, is also the only value of s4.
        E1 = new int[]{2130968779, 2130969271, 2130969439};
        I1 = new int[]{2130968793, 2130968794, 2130968795, 2130968866, 2130968971, 2130968972, 2130968973, 2130968974,
                2130968975, 2130968976, 2130968977, 2130968978, 2130968985, 2130969040, 2130969286, 2130969428,
                2130969430, 2130969492, 2130969631, 2130969633, 2130969634, 2130969641, 2130969645};
        J1 = new int[]{2130969146, 2130969147};
        // K1 contains 16844359, the largest lower-band value in any array here.
        K1 = new int[]{16843173, 16843551, 16844359, 2130968623, 2130969133};
        L1 = new int[]{16843015, 2130968705, 2130968712, 2130968713};
        // M1 holds 124 values. It shares most of them with P1, yet the two are not equal:
        // 2130969166 is in M1 but not in P1, while 16843189 and 16843190 are in P1 but not in M1.
        M1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
                16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968628, 2130968629,
                2130968663, 2130968664, 2130968665, 2130968733, 2130968848, 2130968849, 2130968926, 2130969009,
                2130969010, 2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017,
                2130969018, 2130969019, 2130969020, 2130969021, 2130969023, 2130969024, 2130969025, 2130969026,
                2130969027, 2130969047, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153,
                2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161,
                2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169,
                2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177,
                2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185,
                2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193,
                2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202,
                2130969203, 2130969206, 2130969211, 2130969327, 2130969328, 2130969371, 2130969383, 2130969388,
                2130969400, 2130969401, 2130969402, 2130969666, 2130969668, 2130969670, 2130969703};
        // N1 holds 115 values, and its lower band includes 16844091 and 16844092, which M1 and P1
        // lack.
        N1 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
                16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
                16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968663, 2130968664, 2130968665,
                2130968733, 2130968771, 2130968772, 2130968773, 2130968774, 2130968775, 2130968845, 2130968848,
                2130968849, 2130969009, 2130969010, 2130969011, 2130969012, 2130969013, 2130969014, 2130969015,
                2130969016, 2130969017, 2130969018, 2130969019, 2130969020, 2130969021, 2130969023, 2130969024,
                2130969025, 2130969026, 2130969027, 2130969047, 2130969140, 2130969148, 2130969149, 2130969150,
                2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158,
                2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166,
                2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174,
                2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182,
                2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190,
                2130969191, 2130969192, 2130969193, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199,
                2130969200, 2130969201, 2130969202, 2130969203, 2130969206, 2130969207, 2130969211};
        O1 = new int[]{2130968851, 2130969387};
        // P1 holds 122 values and ends at 2130969670, whereas M1 runs on to 2130969703.
        P1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
                16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
                2130968628, 2130968629, 2130968663, 2130968664, 2130968665, 2130968733, 2130968844, 2130968848,
                2130968849, 2130968910, 2130968926, 2130969009, 2130969010, 2130969011, 2130969012, 2130969013,
                2130969014, 2130969015, 2130969016, 2130969017, 2130969018, 2130969019, 2130969020, 2130969021,
                2130969023, 2130969024, 2130969025, 2130969026, 2130969027, 2130969047, 2130969148, 2130969149,
                2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157,
                2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165,
                2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174,
                2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182,
                2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969190, 2130969191,
                2130969192, 2130969193, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200,
                2130969201, 2130969202, 2130969203, 2130969206, 2130969211, 2130969327, 2130969328, 2130969371,
                2130969383, 2130969388, 2130969402, 2130969668, 2130969670};
        Q1 = new int[]{2130969132, 2130969490};
        // R1 starts with 16842931, the same value that b holds on its own.
        R1 = new int[]{16842931, 2130969143, 2130969144, 2130969145, 2130969194, 2130969204, 2130969205};
        S1 = new int[]{2130968636, 2130968890, 2130968891, 2130968892, 2130968893, 2130968894, 2130968895, 2130968897,
                2130968898, 2130968899, 2130969292};
        T1 = new int[]{2130968634, 2130968635, 2130968662, 2130968801, 2130968931, 2130969043, 2130969467, 2130969613};
        // U1 holds only 2130968946, which also appears in other arrays such as a, k, Z, V1, Z1 and
        // k5.
        U1 = new int[]{2130968946};
        V1 = new int[]{2130968792, 2130968946, 2130968979, 2130969057, 2130969451, 2130969455};
        // W1 holds 2130968666 and 2130968667. The first of these is also the only value of a2.
        W1 = new int[]{2130968666, 2130968667};
        Z1 = new int[]{16842766, 2130968654, 2130968655, 2130968681, 2130968946, 2130968960, 2130968991, 2130968992,
                2130969057, 2130969068, 2130969285, 2130969397, 2130969421, 2130969441, 2130969444, 2130969451,
                2130969693};
        a2 = new int[]{2130968666};
        c2 = new int[]{2130969122, 2130969218};
        // f2 holds seven consecutive values, from 2130969030 to 2130969036, with no gaps.
        f2 = new int[]{2130969030, 2130969031, 2130969032, 2130969033, 2130969034, 2130969035, 2130969036};
        g2 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969028, 2130969037, 2130969038, 2130969039,
                2130969675};
        h2 = new int[]{16843017, 16843264, 2130969041};
        // m2 is l2 with its middle value, 16842960, left out.
        l2 = new int[]{16842755, 16842960, 16842961};
        m2 = new int[]{16842755, 16842961};
        n2 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
                16844049, 16844050, 16844051};
        o2 = new int[]{16843173, 16844052};
        p2 = new int[]{2130968627, 2130968677, 2130968699, 2130968867, 2130968887, 2130969083, 2130969084, 2130969085,
                2130969086, 2130969354, 2130969423, 2130969424, 2130969425, 2130969705};
        q2 = new int[]{2130969240, 2130969241, 2130969242, 2130969356, 2130969358, 2130969359, 2130969362};
        r2 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
                16843560, 16843770, 16843840, 2130968889, 2130969042, 2130969327, 2130969329, 2130969666, 2130969668,
                2130969670};
        // s2 and u2 have the same first 16 values. After that, s2 ends with 2130969707 through
        // 2130969711, while u2 ends with 2130969706 through 2130969710, so each has one value the
        // other lacks.
        s2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968889, 2130969042, 2130969327, 2130969329, 2130969668, 2130969670, 2130969707,
                2130969708, 2130969709, 2130969710, 2130969711};
        t2 = new int[]{2130968889, 2130968926, 2130969042, 2130969130, 2130969329, 2130969371, 2130969373, 2130969374,
                2130969375, 2130969376, 2130969461, 2130969668};
        u2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968889, 2130969042, 2130969327, 2130969329, 2130969668, 2130969670, 2130969706,
                2130969707, 2130969708, 2130969709, 2130969710};
        v2 = new int[]{2130969042, 2130969329, 2130969330, 2130969331, 2130969345, 2130969347, 2130969348, 2130969672,
                2130969673, 2130969674, 2130969700, 2130969701, 2130969702};
        w2 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
                2130968663, 2130968664, 2130968665, 2130968733, 2130968848, 2130968849, 2130969047, 2130969148,
                2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156,
                2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164,
                2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172,
                2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180,
                2130969181, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189,
                2130969190, 2130969191, 2130969192, 2130969193, 2130969195, 2130969196, 2130969197, 2130969198,
                2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969206, 2130969211, 2130969284,
                2130969288, 2130969293, 2130969297};
        x2 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968915, 2130968920, 2130969289, 2130969450};
        y2 = new int[]{16842931, 16842996, 16842997, 16843137};
        z2 = new int[]{2130969088, 2130969092};
        A2 = new int[]{16843436, 16843437};
        // B2 holds four consecutive values, from 2130968647 to 2130968650.
        B2 = new int[]{2130968647, 2130968648, 2130968649, 2130968650};
        // C2 holds six consecutive values, from 2130969243 to 2130969248.
        C2 = new int[]{2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248};
        D2 = new int[]{16843296, 2130969456, 2130969457};
        H2 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968654, 2130968655, 2130968875,
                2130968946, 2130969069, 2130969071, 2130969072, 2130969073, 2130969075, 2130969076, 2130969421,
                2130969441, 2130969444, 2130969493, 2130969494};
        // b3 shares 2130969438 and 2130969460 with p1, but starts at 2130968738 where p1 starts at
        // 2130968739.
        b3 = new int[]{2130968738, 2130969438, 2130969460};
        f3 = new int[]{16843277, 2130968900, 2130968901, 2130968902, 2130968903, 2130969342, 2130969407, 2130969723,
                2130969724, 2130969725};
        o3 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969103, 2130969115, 2130969116, 2130969123,
                2130969124, 2130969128};
        z3 = new int[]{16843237, 2130968717, 2130968740, 2130968742, 2130968743, 2130968744, 2130968745, 2130969421,
                2130969441, 2130969444, 2130969487, 2130969493, 2130969494};
        // F3 is A3 without 2130968732, and z5 holds only the last value of the two, 2130969694.
        A3 = new int[]{2130968712, 2130968732, 2130969694};
        E3 = new int[]{2130968916, 2130968918, 2130968919, 2130968921, 2130969138};
        F3 = new int[]{2130968712, 2130969694};
        // I3 holds the pair 2130969441 and 2130969444. The same pair also appears side by side in
        // other arrays such as b0, z0, H2, z3 and s6.
        I3 = new int[]{2130969441, 2130969444};
        // L3 and P3 differ only in their first value: 16843958 in L3 and 16842804 in P3. Both end
        // with 16844159 and 2130969217.
        L3 = new int[]{16843958, 16844159, 2130969217};
        P3 = new int[]{16842804, 16844159, 2130969217};
        T3 = new int[]{2130968780, 2130969131};
        U3 = new int[]{2130969236, 2130969238, 2130969336, 2130969502, 2130969632};
        a4 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        b4 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968626, 2130968852,
                2130969075, 2130969076, 2130969344, 2130969448, 2130969652};
        c4 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969396, 2130969495};
        // d4 holds six consecutive values, from 2130969298 to 2130969303.
        d4 = new int[]{2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303};
        e4 = new int[]{2130968628, 2130968629, 2130968926, 2130969326, 2130969328, 2130969371, 2130969400, 2130969401,
                2130969402, 2130969668};
        f4 = new int[]{2130969346, 2130969349};
        g4 = new int[]{2130968632, 2130968888, 2130969140, 2130969304, 2130969327, 2130969452};
        h4 = new int[]{2130968904, 2130969141};
        i4 = new int[]{2130969543, 2130969544, 2130969545};
        j4 = new int[]{16843093, 16843097, 16843173, 2130969239, 2130969441};
        k4 = new int[]{2130968654, 2130968946, 2130969101, 2130969102, 2130969107, 2130969108, 2130969112, 2130969113,
                2130969114, 2130969126, 2130969127, 2130969128, 2130969136, 2130969290};
        l4 = new int[]{2130969050, 2130969110, 2130969291, 2130969356, 2130969362};
        m4 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968684, 2130968918, 2130968919, 2130968937,
                2130968946, 2130969050, 2130969102, 2130969104, 2130969106, 2130969107, 2130969108, 2130969109,
                2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121,
                2130969125, 2130969128, 2130969129, 2130969290, 2130969441, 2130969444, 2130969496, 2130969497,
                2130969498, 2130969499, 2130969653};
        n4 = new int[]{2130968777, 2130969542};
        o4 = new int[]{2130968637, 2130968923, 2130968924, 2130968925, 2130969216, 2130969280, 2130969287, 2130969332,
                2130969340, 2130969351, 2130969422, 2130969471, 2130969472, 2130969473, 2130969474, 2130969475,
                2130969654, 2130969655, 2130969656};
        p4 = new int[]{16843126, 16843465, 2130969353};
        q4 = new int[]{2130969484};
        r4 = new int[]{16842972, 16843551, 2130969182, 2130969327, 2130969703};
        s4 = new int[]{2130969271};
        u4 = new int[]{2130969295, 2130969695};
        v4 = new int[]{2130969355, 2130969361};
        w4 = new int[]{16842948, 16842987, 16842993, 2130968993, 2130968994, 2130968995, 2130968996, 2130968997,
                2130969142, 2130969420, 2130969466, 2130969477};
        x4 = new int[]{2130969097};
        y4 = new int[]{2130968673};
        A4 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968782, 2130968843, 2130968905, 2130969046,
                2130969077, 2130969139, 2130969403, 2130969404, 2130969431, 2130969432, 2130969500, 2130969509,
                2130969704};
        B4 = new int[]{2130968870, 2130968871, 2130968872, 2130968873, 2130968874, 2130968876, 2130968877, 2130968878,
                2130968879, 2130968880};
        // M4 holds every value from 2130968859 to 2130968865, followed by the same two pairs,
        // 2130969441/2130969444 and 2130969493/2130969494, that z3 ends with.
        M4 = new int[]{2130968859, 2130968860, 2130968861, 2130968862, 2130968863, 2130968864, 2130968865, 2130969441,
                2130969444, 2130969493, 2130969494};
        N4 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969048, 2130969049, 2130969134, 2130969135,
                2130969614, 2130969615, 2130969616, 2130969617, 2130969618, 2130969622, 2130969623, 2130969624,
                2130969628, 2130969658, 2130969659, 2130969660, 2130969662};
        j5 = new int[]{2130969463, 2130969464, 2130969465};
        k5 = new int[]{16843039, 2130968612, 2130968630, 2130968651, 2130968654, 2130968655, 2130968946, 2130969281};
        t5 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969391};
        u5 = new int[]{16842960, 2130968850};
        // v5 repeats h value for value, as a separate array.
        v5 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        // w5 holds only 16843161, which is also the second value of i and the first value of j.
        w5 = new int[]{16843161};
        x5 = new int[]{2130968906};
        y5 = new int[]{16843044, 16843045, 16843074, 2130969453, 2130969470, 2130969510, 2130969511, 2130969513,
                2130969619, 2130969620, 2130969621, 2130969657, 2130969664, 2130969665};
        z5 = new int[]{2130969694};
        A5 = new int[]{16842754, 16842994, 16843087};
        // B5 holds 26 values from 2130969514 to 2130969541. Within that range only 2130969536 and
        // 2130969538 are left out.
        B5 = new int[]{2130969514, 2130969515, 2130969516, 2130969517, 2130969518, 2130969519, 2130969520, 2130969521,
                2130969522, 2130969523, 2130969524, 2130969525, 2130969526, 2130969527, 2130969528, 2130969529,
                2130969530, 2130969531, 2130969532, 2130969533, 2130969534, 2130969535, 2130969537, 2130969539,
                2130969540, 2130969541};
        c6 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                16843108, 16843692, 16844165, 2130969029, 2130969038, 2130969546, 2130969601};
        q6 = new int[]{2130969596};
        // s6 starts with seven lower-band values and then runs through several stretches of
        // consecutive upper-band values, such as 2130968688 to 2130968698.
        s6 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968688, 2130968689,
                2130968690, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697,
                2130968698, 2130968881, 2130968882, 2130968883, 2130968884, 2130968885, 2130968886, 2130968952,
                2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130968961, 2130968962, 2130968963,
                2130968964, 2130968965, 2130968966, 2130968967, 2130968970, 2130969052, 2130969053, 2130969054,
                2130969055, 2130969060, 2130969061, 2130969062, 2130969063, 2130969366, 2130969367, 2130969368,
                2130969369, 2130969370, 2130969384, 2130969385, 2130969386, 2130969393, 2130969394, 2130969395,
                2130969441, 2130969444, 2130969479, 2130969480, 2130969481, 2130969482, 2130969483, 2130969506,
                2130969507, 2130969508};
        G7 = new int[]{16842804, 2130968958, 2130968959};
        K7 = new int[]{16842927, 16843072, 2130968706, 2130968790, 2130968791, 2130968853, 2130968854, 2130968855,
                2130968856, 2130968857, 2130968858, 2130969235, 2130969237, 2130969282, 2130969290, 2130969334,
                2130969335, 2130969391, 2130969501, 2130969503, 2130969504, 2130969631, 2130969635, 2130969636,
                2130969637, 2130969638, 2130969639, 2130969640, 2130969642, 2130969643};
        // L7 holds seven lower-band values and then a single upper-band value, 2130968654.
        L7 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968654};
        U7 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
                16843770, 16843840, 2130969666};
        V7 = new int[]{16842960, 2130968644, 2130968846, 2130968847, 2130968941, 2130969141, 2130969324, 2130969371,
                2130969478, 2130969667, 2130969669};
        W7 = new int[]{2130968850, 2130969416, 2130969417, 2130969418, 2130969419};
        // X7 starts with 16842752, the smallest lower-band value in any array here.
        X7 = new int[]{16842752, 16842970, 2130969357, 2130969360, 2130969611};
        Y7 = new int[]{16842964, 2130968654, 2130968655};
        Z7 = new int[]{16842948};
        // a8 is the last assignment in the block. Once the block completes, the class is
        // initialized and every array field declared above refers to its array.
        a8 = new int[]{16842960, 16842994, 16842995};
    }
}
