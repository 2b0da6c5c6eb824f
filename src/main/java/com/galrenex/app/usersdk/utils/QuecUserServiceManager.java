/*
 * Hands out one lazily created, process-wide manager through getInstance, to which init passes the
 * application.
 */
package com.galrenex.app.usersdk.utils;

import android.app.Application;

/**
 * @Description: User接口SDK工具
 */
public class QuecUserServiceManager {

    private static QuecUserServiceManager instance = null;

    private QuecUserServiceManager(){

    }

    public static QuecUserServiceManager getInstance(){
        if(instance == null){
            synchronized (QuecUserServiceManager.class){
                // The second check stops two threads that both saw null outside the lock from each
                // creating an instance.
                if(instance == null){
                    instance = new QuecUserServiceManager();
                }
            }
        }
        return instance;
    }

    public void init(Application application){

    }



}
