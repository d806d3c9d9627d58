// Replacement for the maker's document scanner (no registry serves it), on the real OpenCV: finds the
// page in a camera photo and straightens it; filterImage is a document filter (adaptive threshold).
package org.opencv.scan.SDK;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

import java.util.ArrayList;
import java.util.List;

public class YYScanSDK {

    private static final YYScanSDK sInstance = new YYScanSDK();

    public static YYScanSDK getInstance() {
        return sInstance;
    }

    public void cameraScan(Activity activity, final OnBitmapListResultListener listener) {
        YYChoseSDK.getInstance(activity).camera(new YYChoseSDK.OnSelectListener() {
            @Override
            public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                List<Bitmap> list = new ArrayList<>();
                list.add(toBitmap(page(toMat(BitmapFactory.decodeFile(photos.get(0).path)))));
                listener.result(true, list);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public void filterImage(Context context, String path, OnBitmapListResultListener listener) {
        Mat grey = new Mat();
        Imgproc.cvtColor(toMat(BitmapFactory.decodeFile(path)), grey, Imgproc.COLOR_RGB2GRAY);
        Imgproc.adaptiveThreshold(grey, grey, 255, Imgproc.ADAPTIVE_THRESH_GAUSSIAN_C, Imgproc.THRESH_BINARY, 15, 10);
        List<Bitmap> list = new ArrayList<>();
        list.add(toBitmap(grey));
        listener.result(true, list);
    }

    /** The largest four-cornered outline (at least a tenth of the photo) seen straight; else the photo. */
    private static Mat page(Mat rgb) {
        Mat edges = new Mat();
        Imgproc.cvtColor(rgb, edges, Imgproc.COLOR_RGB2GRAY);
        Imgproc.GaussianBlur(edges, edges, new Size(5, 5), 0);
        Imgproc.Canny(edges, edges, 75, 200);
        List<MatOfPoint> contours = new ArrayList<>();
        Imgproc.findContours(edges, contours, new Mat(), Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_SIMPLE);
        Point[] best = null;
        double max = rgb.total() / 10.0;
        for (MatOfPoint c : contours) {
            MatOfPoint2f curve = new MatOfPoint2f(c.toArray());
            MatOfPoint2f poly = new MatOfPoint2f();
            Imgproc.approxPolyDP(curve, poly, 0.02 * Imgproc.arcLength(curve, true), true);
            double area = Imgproc.contourArea(poly);
            if (poly.total() == 4 && area > max && Imgproc.isContourConvex(new MatOfPoint(poly.toArray()))) {
                max = area;
                best = poly.toArray();
            }
        }
        if (best == null) {
            return rgb;
        }
        // Corners in order top-left, top-right, bottom-right, bottom-left.
        Point[] p = new Point[4];
        for (Point q : best) {
            if (p[0] == null || q.x + q.y < p[0].x + p[0].y) p[0] = q;
            if (p[2] == null || q.x + q.y > p[2].x + p[2].y) p[2] = q;
            if (p[1] == null || q.x - q.y > p[1].x - p[1].y) p[1] = q;
            if (p[3] == null || q.x - q.y < p[3].x - p[3].y) p[3] = q;
        }
        double w = Math.max(dist(p[0], p[1]), dist(p[3], p[2]));
        double h = Math.max(dist(p[0], p[3]), dist(p[1], p[2]));
        Mat m = Imgproc.getPerspectiveTransform(new MatOfPoint2f(p),
                new MatOfPoint2f(new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h)));
        Mat out = new Mat();
        Imgproc.warpPerspective(rgb, out, m, new Size(w, h));
        return out;
    }

    private static double dist(Point a, Point b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }

    private static Mat toMat(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        byte[] d = new byte[px.length * 3];
        for (int i = 0; i < px.length; i++) {
            d[3 * i] = (byte) (px[i] >> 16);
            d[3 * i + 1] = (byte) (px[i] >> 8);
            d[3 * i + 2] = (byte) px[i];
        }
        Mat mat = new Mat(h, w, CvType.CV_8UC3);
        mat.put(0, 0, d);
        return mat;
    }

    private static Bitmap toBitmap(Mat mat) {
        if (mat.channels() == 1) {
            Imgproc.cvtColor(mat, mat, Imgproc.COLOR_GRAY2RGB);
        }
        int w = mat.cols(), h = mat.rows();
        byte[] d = new byte[w * h * 3];
        mat.get(0, 0, d);
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) {
            px[i] = 0xff000000 | (d[3 * i] & 255) << 16 | (d[3 * i + 1] & 255) << 8 | d[3 * i + 2] & 255;
        }
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }

    public interface OnBitmapListResultListener {
        void result(boolean success, List<Bitmap> list);
    }
}
