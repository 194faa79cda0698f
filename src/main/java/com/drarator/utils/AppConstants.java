package com.drarator.utils;

import android.os.Environment;

/**
 * 常量
 */
public class AppConstants {
    /**
     * 音乐根目录
     */
    public static final String DIR_MUSIC = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/drarator/music/";
    /** 听书 */
    public static final String DIR_MUSIC_TING_SHU = DIR_MUSIC + "tingshu";
    /** 经典歌曲 */
    public static final String DIR_MUSIC_JING_DIAN = DIR_MUSIC + "jingdian";
    /** 京剧 */
    public static final String DIR_MUSIC_JING_JU = DIR_MUSIC + "jingju";
    /** 豫剧 */
    public static final String DIR_MUSIC_YU_JU = DIR_MUSIC + "yuju";
    /** 河北梆子 */
    public static final String DIR_MUSIC_HBBZ = DIR_MUSIC + "hbbz";
    /** 黄梅戏 */
    public static final String DIR_MUSIC_HMX = DIR_MUSIC + "hmx";
    /** 越剧 */
    public static final String DIR_MUSIC_YUE_JU = DIR_MUSIC + "yueju";
    /** 昆剧 */
    public static final String DIR_MUSIC_KUN_JU = DIR_MUSIC + "kunju";
}
