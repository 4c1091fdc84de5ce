/*
 * Orders City objects by the first character of getPinyi alone, so cities sharing that letter
 * compare as equal (0); a city with an empty pinyin string makes substring throw.
 */
package com.elberex.travel.activity;

import com.elberex.travel.info.City;

import java.util.Comparator;

class CityPinyinComparator implements Comparator {
  final CityListLocationActivity activity;

  CityPinyinComparator(CityListLocationActivity activity) {
    this.activity = activity;
  }

  @Override
  public int compare(Object o1, Object o2) {
    return this.compareByPinyin((City) o1, (City) o2);
  }

  public int compareByPinyin(City city1, City city2) {
    String letter1 = city1.getPinyi().substring(0, 1);
    String letter2 = city2.getPinyi().substring(0, 1);
    int flag = letter1.compareTo(letter2);
    if (flag == 0) {
      return letter1.compareTo(letter2);
    }
    return flag;
  }
}
