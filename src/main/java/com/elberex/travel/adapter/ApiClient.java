package com.elberex.travel.adapter;

/** The type of HouseActivity's field {@code adapter}. */
public class ApiClient {
}
