package com.lormeren.video.data.repository.template
