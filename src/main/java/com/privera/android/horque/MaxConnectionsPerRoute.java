package com.privera.android.horque;

import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.routing.HttpRoute;

/**
 * Per-route limit of the shared HTTP client. The engine talks to few hosts, so one route may use
 * the whole pool of 100 connections set in CreateHttpClient.
 */
class MaxConnectionsPerRoute implements ConnPerRoute
{
    private final HorqueActivity mActivity;

    MaxConnectionsPerRoute(HorqueActivity activity)
    {
        mActivity = activity;
    }

    @Override
    public int getMaxForRoute(HttpRoute route)
    {
        return 100;
    }
}
