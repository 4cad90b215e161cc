/*
 * Stand-in for com.gu:option 1.3, which the directory chooser library calls and no registry here
 * serves: an optional value with only the members the library uses.
 */
package com.gu.option;

public abstract class Option<T>
{
    public static <T> Option<T> none()
    {
        return new Option<T>()
        {
            @Override
            public T get()
            {
                throw new IllegalStateException("None has no value");
            }

            @Override
            public void foreach(UnitFunction<T> function)
            {
            }
        };
    }

    public static <T> Option<T> some(final T value)
    {
        return new Option<T>()
        {
            @Override
            public T get()
            {
                return value;
            }

            @Override
            public void foreach(UnitFunction<T> function)
            {
                function.apply(value);
            }
        };
    }

    public static <T> Option<T> option(T value)
    {
        return value == null ? Option.<T>none() : some(value);
    }

    public abstract T get();

    public abstract void foreach(UnitFunction<T> function);
}
