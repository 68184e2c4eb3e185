package com.quaralia.ec.view

/** Names the view model class of a page, as BaseMvvmFragment.generateViewModel takes it. */
interface ECViewModelClassProvider<T> : () -> Class<T>
