package io.dcloud.uniplugin.utils;

import java.util.Random;

public class util {
    // 测试模式使用测试服务器
    private static final boolean TEST_MODEL = false;
    private static final Random random = new Random();

    public static boolean isStringNotEmpty(String str) {
        return str != null && !str.isEmpty();
    }

    /**
     * A draw from 1 to 100 that decides between self ads and other ads in mix mode.
     */
    public static int getAdsMixRandom(int adsType) {
        return random.nextInt(100) + 1;
    }

    public static boolean isTestModel() {
        return TEST_MODEL;
    }
}
