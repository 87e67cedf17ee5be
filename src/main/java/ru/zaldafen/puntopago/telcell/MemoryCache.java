package ru.zaldafen.puntopago.telcell;

import ru.zaldafen.puntopago.telcell.models.bon.BonWeekRating;
import ru.zaldafen.puntopago.telcell.models.bon.BonYearRating;

/**
 * Values kept only while the process lives. The key is the data-signing key, unwrapped with the
 * PIN at login and cleared when the main screen finishes.
 */
public class MemoryCache {

    private static String key;
    private static boolean needForTransfers;
    private static long transferShowTime;
    private static BonWeekRating bonWeekRating;
    private static BonYearRating bonYearRating;

    private MemoryCache() {
    }

    public static String getKey() {
        return key;
    }

    public static void setKey(String key) {
        MemoryCache.key = key;
    }

    public static void setNeedForTransfers(boolean needForTransfers) {
        MemoryCache.needForTransfers = needForTransfers;
    }

    public static void setTransferShowTime(long transferShowTime) {
        MemoryCache.transferShowTime = transferShowTime;
    }

    public static void setBonWeekRating(BonWeekRating bonWeekRating) {
        MemoryCache.bonWeekRating = bonWeekRating;
    }

    public static void setBonYearRating(BonYearRating bonYearRating) {
        MemoryCache.bonYearRating = bonYearRating;
    }
}
