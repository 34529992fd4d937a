/*
 * Stand-in for com.smarteist:autoimageslider's SliderAnimations (not served by any registry
 * here): the page change animations of SliderView. Only the plain slide is used.
 */
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
