// Stand-in for com.renvozo.labdeviceinfo.LabDeviceModel, the device-grading vendor SDK's result,
// which no registry serves: the CPU and GPU grades (0 to about 30) it reports for a device.
package com.renvozo.labdeviceinfo

class LabDeviceModel(
    val cpuGrade: Int,
    val gpuGrade: Int,
)
