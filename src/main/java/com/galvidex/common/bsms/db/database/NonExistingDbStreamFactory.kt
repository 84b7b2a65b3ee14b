package com.galvidex.common.bsms.db.database

import dbstream.DbStreamFactory
import java.io.InputStream
import toothpick.InjectConstructor

@InjectConstructor
class NonExistingDbStreamFactory : DbStreamFactory {
    override fun create(): InputStream? = null
}
