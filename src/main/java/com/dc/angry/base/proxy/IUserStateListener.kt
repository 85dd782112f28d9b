package com.dc.angry.base.proxy

/** Told of changes to the signed-in user. */
interface IUserStateListener
