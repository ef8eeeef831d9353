/*
 * Holds an empty main entry point that does nothing when run.
 */
package com.melvevio.games.chickenrun;

public class TestMD5 {

    public static void main(String[] args) {
    }
}
