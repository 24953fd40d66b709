// Stand-in for the Baidu Map SDK's MapView: a plain View that owns one BaiduMap. No map is rendered:
// it only draws the overlays as plain shapes around the map's centre, so a picture of the screen shows
// what was loaded.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(236, 240, 232));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Polygon) {
                Path path = new Path();
                for (LatLng point : ((Polygon) overlay).points) {
                    float[] xy = toScreen(point);
                    if (path.isEmpty()) {
                        path.moveTo(xy[0], xy[1]);
                    } else {
                        path.lineTo(xy[0], xy[1]);
                    }
                }
                path.close();
                paint.setColor(Color.argb(80, 0, 0, 0));
                canvas.drawPath(path, paint);
            } else if (overlay instanceof Marker && ((Marker) overlay).getIcon() != null) {
                Bitmap icon = BitmapFactory.decodeResource(getResources(), ((Marker) overlay).getIcon().getResourceId());
                float[] xy = toScreen(((Marker) overlay).getPosition());
                canvas.drawBitmap(icon, xy[0] - icon.getWidth() / 2f, xy[1] - icon.getHeight() / 2f, null);
            }
        }
    }

    // A flat projection around the map's centre: 256 px for the whole world at zoom 0, doubling per zoom level.
    private float[] toScreen(LatLng point) {
        MapStatus status = map.getMapStatus();
        double pixelsPerDegree = 256 * Math.pow(2, status.zoom) / 360;
        return new float[]{(float) (getWidth() / 2 + (point.longitude - status.target.longitude) * pixelsPerDegree),
                (float) (getHeight() / 2 - (point.latitude - status.target.latitude) * pixelsPerDegree)};
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public static void setMapCustomEnable(boolean enable) {
    }

    public static void setCustomMapStylePath(String path) {
    }
}
