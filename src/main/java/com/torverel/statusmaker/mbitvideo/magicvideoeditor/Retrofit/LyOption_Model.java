package com.torverel.statusmaker.mbitvideo.magicvideoeditor.Retrofit;

import java.io.Serializable;

/**
 * One item of the "video" reply's data list. No caller reads its fields yet.
 */
public class LyOption_Model implements Serializable {
}
