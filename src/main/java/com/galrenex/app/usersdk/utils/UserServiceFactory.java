/*
 * Singleton lookup that returns the single IUserServiceImpl created when the class loads, keyed by
 * the IUserService class name, so every getService call for that interface gets the same instance.
 */
package com.galrenex.app.usersdk.utils;

import com.galrenex.app.usersdk.userservice.IUserService;
import com.galrenex.app.usersdk.userservice.IUserServiceImpl;

import java.util.HashMap;
import java.util.Map;

public class UserServiceFactory {
    private static Map<String,Object> services = new HashMap<>();

    static {
        services.put(IUserService.class.getName(),new IUserServiceImpl());
    }


    private UserServiceFactory(){}

    private static UserServiceFactory instance = new UserServiceFactory();

    public static UserServiceFactory getInstance(){
        return instance;
    }

    /**
     * Any other interface returns null; a null argument comes out as a RuntimeException that wraps
     * the exception thrown by the lookup.
     */
    public <T>T getService(Class<T> interfaceClass){
        try {
            return (T) services.get(interfaceClass.getName());
        }catch (Exception e){
            throw new RuntimeException(e);
        }

    }

}
