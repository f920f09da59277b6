// Stand-in for the Baidu map SDK's Polyline (a line overlay; the app draws none).
package com.baidu.mapapi.map;

public final class Polyline extends Overlay {
}
