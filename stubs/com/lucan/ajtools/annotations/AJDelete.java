/*
 * Stand-in for the com.lucan.ajtools build tool, not that tool: the mark it puts on code that
 * some builds strip. Here it is only kept in the class file.
 */
package com.lucan.ajtools.annotations;

import com.lucan.ajtools.tag.Indate;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface AJDelete {
    /** The builds that drop the marked code; empty means all. */
    Indate[] indate() default {};
}
