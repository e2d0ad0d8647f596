package app.task

import app.util.MoshiAdapterFactories
import co.brimevio.plus.internal.DateAdapter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.lang.reflect.Type

class MoshiProvider {
    var moshi: Moshi

    init {
        moshi = Moshi.Builder().apply {
            // Added first, so it sees Double types before the later factories.
            add(DoubleAdapterFactory())
            add(MoshiAdapterFactories.factory)
            add(DateAdapter())
            // Last, so every adapter added later still comes before it.
            addLast(KotlinJsonAdapterFactory())
        }.build()
    }

    fun <T> adapterFor(type: Class<T>): JsonAdapter<T> {
        return moshi.adapter(type)
    }

    fun <T> adapterForType(type: Type): JsonAdapter<T> {
        return moshi.adapter(type)
    }


    fun enhance(enhancer: Moshi.Builder.() -> Unit) {
        // newBuilder holds the factories added so far, without the built-in ones build appends.
        moshi = moshi.newBuilder().apply {
            enhancer()
        }.build()
    }
}
