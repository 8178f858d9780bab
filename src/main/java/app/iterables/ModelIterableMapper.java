/*
 * Stateless mapper: a casts its argument to z8.b_2 and returns i_2.w's Iterable.
 */
package app.iterables;

class ModelIterableMapper implements za.b_2.c_2 {

    public static final ModelIterableMapper INSTANCE = new ModelIterableMapper();

    @Override
    public Iterable a(Object t) {
        return i_2.w((z8.b_2) t);
    }

    public ModelIterableMapper() {}
}
