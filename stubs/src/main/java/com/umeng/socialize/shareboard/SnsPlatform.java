// Stands in for SnsPlatform of the Umeng share SDK: an entry of the share board. The app reads
// nothing of it, so the stand-in's board hands on an empty one with the picked SHARE_MEDIA.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
