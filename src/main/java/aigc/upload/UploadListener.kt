package aigc.upload
