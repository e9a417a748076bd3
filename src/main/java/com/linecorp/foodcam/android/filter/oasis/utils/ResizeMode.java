/*
 * Lists three named resize modes as constants with no fields or methods.
 */
package com.linecorp.foodcam.android.filter.oasis.utils;

public enum ResizeMode
{
     HALF
    , POT
    , FULL

    ;
}
