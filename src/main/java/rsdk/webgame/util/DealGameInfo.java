/*
 * Stores per-area login data in the "gameInfo" SharedPreferences as flat keys of the form
 * record_field. The record is either MainActivity.LastLoginInfo or an area's common sub-app id,
 * and the field is one of three MainActivity field names. Switching areas writes the same three
 * values under both records. Reading an area pushes its saved values into
 * MainActivity.setCrossZoneData.
 */
package rsdk.webgame.util;

import android.content.Context;
import android.content.SharedPreferences;

import rsdk.webgame.MainActivity;

/**
 * 多区信息的本地存储：每条记录（上次登录 LastLoginInfo，或以区域通用subAppId为键的区域记录）
 * 保存 areaCommonSupAppId、deviceCountryCode、deviceLanguage 三个字段。
 */
public class DealGameInfo {
    private final SharedPreferences sp;

    public DealGameInfo(Context context) {
        sp = context.getSharedPreferences("gameInfo", Context.MODE_PRIVATE);
    }

    public String getGameInfo(String recordKey, String fieldKey) {
        // A record or field that was never saved reads back as the empty string.
        return sp.getString(recordKey + "_" + fieldKey, "");
    }

    public void saveCompleteGameInfo(String recordKey, String areaCommonSubAppId, String countryCode, String language) {
        // apply writes to disk later, but the in-memory preferences change at once, so an
        // immediate getGameInfo sees the new values.
        sp.edit().putString(recordKey + "_" + MainActivity.AreaCommonSubAppId, areaCommonSubAppId)
                .putString(recordKey + "_" + MainActivity.DeviceCountryCode, countryCode)
                .putString(recordKey + "_" + MainActivity.DeviceLanguage, language)
                .apply();
    }

    // 切换到本地没有记录的区域：保存该区域并设为当前登录信息
    public void dealChangeNewGameArea(String areaCommonSubAppId, String countryCode, String gameLanguage) {
        // This differs from dealChangeOldGameArea only in setting the cross-zone data from the
        // given values before saving.
        MainActivity.setCrossZoneData(areaCommonSubAppId, countryCode, gameLanguage);
        dealChangeOldGameArea(areaCommonSubAppId, countryCode, gameLanguage);
    }

    // 读取已保存区域的信息作为当前登录信息，游戏传来的语言优先
    public void getGameInfoByCommonSubAppId(String areaCommonSubAppId, String gameLanguage) {
        // A null or empty gameLanguage falls back to the saved language. The sub-app id and
        // country code always come from storage, so an area never saved sets them to empty
        // strings.
        String language = gameLanguage == null || gameLanguage.isEmpty()
                ? getGameInfo(areaCommonSubAppId, MainActivity.DeviceLanguage) : gameLanguage;
        MainActivity.setCrossZoneData(getGameInfo(areaCommonSubAppId, MainActivity.AreaCommonSubAppId),
                getGameInfo(areaCommonSubAppId, MainActivity.DeviceCountryCode), language);
    }

    public void dealChangeOldGameArea(String areaCommonSubAppId, String countryCode, String language) {
        saveCompleteGameInfo(MainActivity.LastLoginInfo, areaCommonSubAppId, countryCode, language);
        // The area's own record is keyed by its id and also stores that id, so
        // getGameInfoByCommonSubAppId reads the same id back.
        saveCompleteGameInfo(areaCommonSubAppId, areaCommonSubAppId, countryCode, language);
    }
}
