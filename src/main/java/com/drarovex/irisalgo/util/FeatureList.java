package com.drarovex.irisalgo.util;

import java.util.ArrayList;

/**
 * Enrolled features of one eye, one entry a person (an EnrFeatrueStruct's feature). Identify
 * reports the index of the matching entry as its position.
 */
public class FeatureList extends ArrayList<byte[]> {
}
