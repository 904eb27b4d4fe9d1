// Part of the server replacement for the app's backend (stubs/server; see CollegeServer).
package com.lormezo.college.server;

/**
 * One server path: takes the parsed request and returns the payload written as the envelope's
 * "data" (any object Gson can write; null writes null), or throws ApiError.
 */
public interface Route {
    Object handle(Req req);
}
