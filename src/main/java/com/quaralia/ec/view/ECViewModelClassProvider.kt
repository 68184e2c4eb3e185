package com.quaralia.ec.view

/** Names the view model class of a page. */
interface ECViewModelClassProvider<T> {
    operator fun invoke(): Class<T>
}
