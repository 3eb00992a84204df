/*
 * Supplies thirty-three strings through getters numbered 00 to 32.
 */
package com.cyvaren.mobile.sdk.pipeline;

public interface ResourceStrings {

    /**
     * Each getter takes no arguments and returns a String; the interface attaches no meaning to
     * the numbers beyond ordering them.
     */
    String getString00();

    String getString01();

    String getString02();

    String getString03();

    String getString04();

    String getString05();

    String getString06();

    String getString07();

    String getString08();

    String getString09();

    String getString10();

    String getString11();

    String getString12();

    String getString13();

    String getString14();

    String getString15();

    String getString16();

    String getString17();

    String getString18();

    String getString19();

    String getString20();

    String getString21();

    String getString22();

    String getString23();

    String getString24();

    String getString25();

    String getString26();

    String getString27();

    String getString28();

    String getString29();

    String getString30();

    String getString31();

    String getString32();
}
