// Stand-in for AMap's com.amap.api.services.route.RouteSearch (AMap search SDK), whose routes come
// from AMap's servers. Here a route is computed from the two given points: one straight path
// (great-circle length by haversine), split into steps (at most 1 km driving, 200 m walking), its time from a
// plain speed (driving 30 km/h, walking 4.5 km/h). Walks over 100 km answer
// CODE_AMAP_OVER_DIRECTION_RANGE, missing points CODE_AMAP_CLIENT_INVALID_PARAMETER. Answers reach
// the listener on the main thread. Own code written from the callers.
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.SystemGeocoder;

import java.util.ArrayList;
import java.util.List;

public class RouteSearch {

    public static final int DrivingDefault = 0;
    public static final int WalkDefault = 0;

    private static final double EARTH_RADIUS = 6371008.8;
    private static final double DRIVE_SPEED = 30 / 3.6;
    private static final double WALK_SPEED = 4.5 / 3.6;
    private static final double DRIVE_STEP_METERS = 1000;
    private static final double WALK_STEP_METERS = 200;
    private static final double WALK_MAX_METERS = 100000;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        /**
         * The mode is stored but never read by the calculation. In AMap it picks the driving
         * strategy, but here every mode gives the same straight path.
         */
        private final int mode;
        private final List<LatLonPoint> passedByPoints;

        /**
         * avoidPolygons and avoidRoad are ignored, so routes here never steer around them the way
         * AMap's routes do.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedByPoints = passedByPoints;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public int getMode() {
            return mode;
        }

        public List<LatLonPoint> getPassedByPoints() {
            return passedByPoints;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public int getMode() {
            return mode;
        }
    }

    private OnRouteSearchListener listener;

    /**
     * The context is discarded, because nothing here reaches a server. AMap's class uses it for
     * its network search.
     */
    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /** 异步驾车路线：途经点依次连成直线段 */
    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        DriveRouteResult result = null;
        int code = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
        if (query != null && hasEnds(query.getFromAndTo())) {
            List<LatLonPoint> stops = new ArrayList<LatLonPoint>();
            stops.add(query.getFromAndTo().getFrom());
            if (query.getPassedByPoints() != null) {
                stops.addAll(query.getPassedByPoints());
            }
            stops.add(query.getFromAndTo().getTo());
            List<DriveStep> steps = new ArrayList<DriveStep>();
            double total = 0;
            for (int i = 0; i + 1 < stops.size(); i++) {
                LatLonPoint a = stops.get(i);
                LatLonPoint b = stops.get(i + 1);
                List<List<LatLonPoint>> parts = segments(a, b, DRIVE_STEP_METERS);
                float d = (float) (distance(a, b) / parts.size());
                for (List<LatLonPoint> line : parts) {
                    steps.add(new DriveStep(line, "向" + direction(a, b) + "行驶" + Math.round(d) + "米"));
                }
                total += distance(a, b);
            }
            List<DrivePath> paths = new ArrayList<DrivePath>();
            paths.add(new DrivePath((float) total, Math.round(total / DRIVE_SPEED), steps));
            result = new DriveRouteResult(query, paths);
            code = AMapException.CODE_AMAP_SUCCESS;
        }
        final DriveRouteResult answer = result;
        final int rCode = code;
        SystemGeocoder.deliver(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriveRouteSearched(answer, rCode);
                }
            }
        });
    }

    /** 异步步行路线 */
    public void calculateWalkRouteAsyn(final WalkRouteQuery query) {
        WalkRouteResult result = null;
        int code = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
        if (query != null && hasEnds(query.getFromAndTo())) {
            LatLonPoint from = query.getFromAndTo().getFrom();
            LatLonPoint to = query.getFromAndTo().getTo();
            if (distance(from, to) > WALK_MAX_METERS) {
                code = AMapException.CODE_AMAP_OVER_DIRECTION_RANGE;
            } else {
                double total = distance(from, to);
                List<List<LatLonPoint>> parts = segments(from, to, WALK_STEP_METERS);
                float d = (float) (total / parts.size());
                List<WalkStep> steps = new ArrayList<WalkStep>();
                for (List<LatLonPoint> line : parts) {
                    steps.add(new WalkStep(line, "向" + direction(from, to) + "步行" + Math.round(d) + "米"));
                }
                List<WalkPath> paths = new ArrayList<WalkPath>();
                paths.add(new WalkPath((float) total, Math.round(total / WALK_SPEED), steps));
                result = new WalkRouteResult(query, paths);
                code = AMapException.CODE_AMAP_SUCCESS;
            }
        }
        final WalkRouteResult answer = result;
        final int rCode = code;
        SystemGeocoder.deliver(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onWalkRouteSearched(answer, rCode);
                }
            }
        });
    }

    private static boolean hasEnds(FromAndTo fromAndTo) {
        return fromAndTo != null && fromAndTo.getFrom() != null && fromAndTo.getTo() != null;
    }

    /** 把 a 到 b 的直线按不超过 stepMeters 等分，返回各段的两端点 */
    private static List<List<LatLonPoint>> segments(LatLonPoint a, LatLonPoint b, double stepMeters) {
        int count = Math.max(1, (int) Math.ceil(distance(a, b) / stepMeters));
        List<List<LatLonPoint>> parts = new ArrayList<List<LatLonPoint>>();
        for (int i = 0; i < count; i++) {
            List<LatLonPoint> line = new ArrayList<LatLonPoint>();
            line.add(interpolate(a, b, (double) i / count));
            line.add(interpolate(a, b, (double) (i + 1) / count));
            parts.add(line);
        }
        return parts;
    }

    private static LatLonPoint interpolate(LatLonPoint a, LatLonPoint b, double f) {
        return new LatLonPoint(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * f,
                a.getLongitude() + (b.getLongitude() - a.getLongitude()) * f);
    }

    /** 从 a 看 b 的八个方位之一 */
    private static String direction(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        double bearing = (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
        String[] names = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};
        return names[(int) Math.round(bearing / 45) % 8];
    }

    /** haversine 距离，米 */
    private static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }
}
