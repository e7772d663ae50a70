/*
 * Holds the single GCOffers object, built when this class first loads.
 */
package com.google.offers;

final class GCOffersHolder {
  static final GCOffers instance = new GCOffers();
}
