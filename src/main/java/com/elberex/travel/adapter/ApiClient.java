package com.elberex.travel.adapter;

/**
 * Type of HouseActivity's unused field {@code adapter}; nothing calls any member of it.
 */
public class ApiClient {
}
