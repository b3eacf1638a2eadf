package com.vellator.fanshop.views.ninegrid;

import java.io.Serializable;

/**
 * One picture of a nine-picture grid, passed to the preview screen: the small image the grid
 * shows and the large one the preview loads.
 */
public class ImageInfo implements Serializable {

    public String thumbnailUrl;
    public String bigImageUrl;
}
