// Stands in for SnsPlatform of the Umeng share SDK: an entry of the share board, which never opens
// here, so none is ever made.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
