package com.privevik.blczt.Person;

/**
 * A demo car-park row: address, free spaces, name and fee.
 */
public class MyPerson {
public String carAddress;
public String carCount;
public String carName;
public String carTime;

public String getCarAddress() {
return carAddress;
}
public String getCarCount() {
return carCount;
}
public String getCarName() {
return carName;
}
public String getCarTime() {
return carTime;
}
}
