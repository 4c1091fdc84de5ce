// Stand-in for the AMap SDK's SuggestionCity: a city suggested when a POI search finds nothing; the
// stand-in search never suggests one.
package com.amap.api.services.core;

public class SuggestionCity {
}
