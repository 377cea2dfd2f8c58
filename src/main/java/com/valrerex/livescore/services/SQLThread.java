/*
 * Runs one SQLRequest callback with the Parametre given at construction; calling start() runs it
 * on a separate thread.
 */
package com.valrerex.livescore.services;

class SQLThread extends Thread {

    private SQLRequest request;
    private Parametre param;

    SQLThread(Parametre param, SQLRequest request) {
        this.request = request;
        this.param = param;
    }

    @Override
    public void run() {
        request.request(param);
    }

    interface SQLRequest {
        void request(Parametre param);
    }
}
