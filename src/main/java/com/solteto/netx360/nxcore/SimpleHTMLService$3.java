package com.solteto.netx360.nxcore;
