/*
 * Declares an empty type with no fields or methods, so an instance carries no data.
 */
package com.caltara.test.ewatersys.model;

public class Collectitem {
}
