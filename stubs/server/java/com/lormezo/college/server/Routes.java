// Part of the server replacement for the app's backend (stubs/server; see CollegeServer).
package com.lormezo.college.server;

/**
 * One area of the server (one class per area), listed once in CollegeServer.AREAS; it registers
 * its paths with server.route("area/action", handler).
 */
public interface Routes {
    void register(CollegeServer server);
}
