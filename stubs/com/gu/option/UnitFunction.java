/*
 * Stand-in for com.gu:option 1.3 (see Option): a function called for its effect.
 */
package com.gu.option;

public interface UnitFunction<T>
{
    void apply(T value);
}
