package com.smart.ad.message.ads;

/**
 * @Description Fixed configuration strings
 */
public class ConfigKeys {
    private static String slotOne="";
    private static String slotTwo="";
    private static String slotThree="";
    private static String slotFour="";
    private static String slotFive="";
    static{
        slotOne = new String(new byte[]{49, 44, 50, 44, 51, 44, 52});
        slotTwo = new String(new byte[]{49, 44, 50, 44, 51, 44, 52});
        slotThree = new String(new byte[]{53});
        slotFour = new String(new byte[]{49});
        slotFive = new String(new byte[]{53});
    }

    public static String getSlotOne() {
        return slotOne;
    }

    public static String getSlotTwo() {
        return slotTwo;
    }

    public static String getSlotThree() {
        return slotThree;
    }

    public static String getSlotFour() {
        return slotFour;
    }

    public static String getSlotFive() {
        return slotFive;
    }
}
