/*
 * Stand-in for Cloud Firestore's MetadataChanges: in memory no change is about metadata alone.
 */
package com.google.firebase.firestore;

/**
 * Only EXCLUDE, where Firestore also has INCLUDE.
 */
public enum MetadataChanges { EXCLUDE }
