package com.galvidex.textfree.call.group.data.dao

import com.galvidex.textfree.call.group.data.repository.GroupDao
import javax.inject.Inject

/**
 * [GroupDao] over the groups of the app's databases.
 */
class GroupDaoGateway @Inject constructor() : GroupDao
