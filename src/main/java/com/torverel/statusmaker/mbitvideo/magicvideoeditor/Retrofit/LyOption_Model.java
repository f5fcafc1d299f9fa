package com.torverel.statusmaker.mbitvideo.magicvideoeditor.Retrofit;

import java.io.Serializable;

/**
 * One entry of the "data" list of LyOptions_Response. No caller reads its fields.
 */
public class LyOption_Model implements Serializable {
}
