package com.lormeren.video

import com.nordadex.androidx.arch.core.data.repository.RepositoryFlags
import com.nordadex.androidx.arch.core.injection.KoinModuleHolder
import org.koin.core.definition.BeanDefinition

/**
 * BvInitializer holds the option blocks for its Koin definitions. All twenty nested classes have
 * the same body, so any change to how flags are applied has to be repeated in each of them.
 */
class BvInitializer {

    // Option blocks passed to factoryOf / singleOf; each applies the repository flags to the definition.
    class FactoryBinding1(
        private val koinModuleHolder: KoinModuleHolder,
        private val repositoryFlags: RepositoryFlags
    ) : (BeanDefinition<*>) -> Unit {
        /**
         * The parameter is BeanDefinition<*>, so one instance can serve as the options block of a
         * definition of any bound type.
         */
        override fun invoke(beanDefinition: BeanDefinition<*>) {
            koinModuleHolder::class.java
            // applyRegistration is called on the KoinModuleHolder type, not on the captured holder
            // instance, so the holder passed in does not choose which logic runs. Only the
            // definition and the flags given at construction reach the call.
            KoinModuleHolder.applyRegistration(beanDefinition, repositoryFlags)
        }
    }

    /**
     * FactoryBinding10 and FactoryBinding11 behave exactly like FactoryBinding1. The numbers
     * separate instances by name only, not by behaviour.
     */
    class FactoryBinding10(
        private val koinModuleHolder: KoinModuleHolder,
        private val repositoryFlags: RepositoryFlags
    ) : (BeanDefinition<*>) -> Unit {
        override fun invoke(beanDefinition: BeanDefinition<*>) {
            koinModuleHolder::class.java
            KoinModuleHolder.applyRegistration(beanDefinition, repositoryFlags)
        }
    }

    class FactoryBinding11(
        private val koinModuleHolder: KoinModuleHolder,
        private val repositoryFlags: RepositoryFlags
    ) : (BeanDefinition<*>) -> Unit {
        override fun invoke(beanDefinition: BeanDefinition<*>) {
            koinModuleHolder::class.java
            KoinModuleHolder.applyRegistration(beanDefinition, repositoryFlags)
        }
    }

    class FactoryBinding2(
        private val koinModuleHolder: KoinModuleHolder,
        private val repositoryFlags: RepositoryFlags
    ) : (BeanDefinition<*>) -> Unit {
        override fun invoke(beanDefinition: BeanDefinition<*>) {
            koinModuleHolder::class.java
            KoinModuleHolder.applyRegistration(beanDefinition, repositoryFlags)
        }
    }

    class FactoryBinding3(
        private val koinModuleHolder: KoinModuleHolder,
        private val repositoryFlags: RepositoryFlags
    ) : (BeanDefinition<*>) -> Unit {
        override fun invoke(beanDefinition: BeanDefinition<*>) {
            koinModuleHolder::class.java
            KoinModuleHolder.applyRegistration(beanDefinition, repositoryFlags)
        }
    }

    class FactoryBinding4(
        private val koinModuleHolder: KoinModuleHolder,
        private val repositoryFlags: RepositoryFlags
    ) : (BeanDefinition<*>) -> Unit {
        override fun invoke(beanDefinition: BeanDefinition<*>) {
            koinModuleHolder::class.java
            KoinModuleHolder.applyRegistration(beanDefinition, repositoryFlags)
        }
    }

    class FactoryBinding5(
        private val koinModuleHolder: KoinModuleHolder,
        private val repositoryFlags: RepositoryFlags
    ) : (BeanDefinition<*>) -> Unit {
        override fun invoke(beanDefinition: BeanDefinition<*>) {
            koinModuleHolder::class.java
            KoinModuleHolder.applyRegistration(beanDefinition, repositoryFlags)
        }
    }

    class FactoryBinding6(
        private val koinModuleHolder: KoinModuleHolder,
        private val repositoryFlags: RepositoryFlags
    ) : (BeanDefinition<*>) -> Unit {
        override fun invoke(beanDefinition: BeanDefinition<*>) {
            koinModuleHolder::class.java
            KoinModuleHolder.applyRegistration(beanDefinition, repositoryFlags)
        }
    }

    class FactoryBinding7(
        private val koinModuleHolder: KoinModuleHolder,
        private val repositoryFlags: RepositoryFlags
    ) : (BeanDefinition<*>) -> Unit {
        override fun invoke(beanDefinition: BeanDefinition<*>) {
            koinModuleHolder::class.java
            KoinModuleHolder.applyRegistration(beanDefinition, repositoryFlags)
        }
    }

    class FactoryBinding8(
        private val koinModuleHolder: KoinModuleHolder,
        private val repositoryFlags: RepositoryFlags
    ) : (BeanDefinition<*>) -> Unit {
        override fun invoke(beanDefinition: BeanDefinition<*>) {
            koinModuleHolder::class.java
            KoinModuleHolder.applyRegistration(beanDefinition, repositoryFlags)
        }
    }

    class FactoryBinding9(
        private val koinModuleHolder: KoinModuleHolder,
        private val repositoryFlags: RepositoryFlags
    ) : (BeanDefinition<*>) -> Unit {
        override fun invoke(beanDefinition: BeanDefinition<*>) {
            koinModuleHolder::class.java
            KoinModuleHolder.applyRegistration(beanDefinition, repositoryFlags)
        }
    }

    /**
     * The Single* bindings have the same body as the Factory* ones. Whether a block serves a
     * single or a factory definition follows only from where it is passed, not from anything it
     * does.
     */
    class SingleBinding1(
        private val koinModuleHolder: KoinModuleHolder,
        private val repositoryFlags: RepositoryFlags
    ) : (BeanDefinition<*>) -> Unit {
        override fun invoke(beanDefinition: BeanDefinition<*>) {
            koinModuleHolder::class.java
            // Each call applies the flags object this binding captured when it was built. Two
            // bindings built with different flags give the same definition different registration
            // settings.
            KoinModuleHolder.applyRegistration(beanDefinition, repositoryFlags)
        }
    }

    /**
     * SingleBinding10 behaves exactly like SingleBinding1. Like the other Single* classes, it
     * differs from the rest only by name.
     */
    class SingleBinding10(
        private val koinModuleHolder: KoinModuleHolder,
        private val repositoryFlags: RepositoryFlags
    ) : (BeanDefinition<*>) -> Unit {
        override fun invoke(beanDefinition: BeanDefinition<*>) {
            koinModuleHolder::class.java
            KoinModuleHolder.applyRegistration(beanDefinition, repositoryFlags)
        }
    }

    class SingleBinding2(
        private val koinModuleHolder: KoinModuleHolder,
        private val repositoryFlags: RepositoryFlags
    ) : (BeanDefinition<*>) -> Unit {
        override fun invoke(beanDefinition: BeanDefinition<*>) {
            koinModuleHolder::class.java
            KoinModuleHolder.applyRegistration(beanDefinition, repositoryFlags)
        }
    }

    class SingleBinding3(
        private val koinModuleHolder: KoinModuleHolder,
        private val repositoryFlags: RepositoryFlags
    ) : (BeanDefinition<*>) -> Unit {
        override fun invoke(beanDefinition: BeanDefinition<*>) {
            koinModuleHolder::class.java
            KoinModuleHolder.applyRegistration(beanDefinition, repositoryFlags)
        }
    }

    class SingleBinding4(
        private val koinModuleHolder: KoinModuleHolder,
        private val repositoryFlags: RepositoryFlags
    ) : (BeanDefinition<*>) -> Unit {
        override fun invoke(beanDefinition: BeanDefinition<*>) {
            koinModuleHolder::class.java
            KoinModuleHolder.applyRegistration(beanDefinition, repositoryFlags)
        }
    }

    class SingleBinding5(
        private val koinModuleHolder: KoinModuleHolder,
        private val repositoryFlags: RepositoryFlags
    ) : (BeanDefinition<*>) -> Unit {
        override fun invoke(beanDefinition: BeanDefinition<*>) {
            koinModuleHolder::class.java
            KoinModuleHolder.applyRegistration(beanDefinition, repositoryFlags)
        }
    }

    class SingleBinding6(
        private val koinModuleHolder: KoinModuleHolder,
        private val repositoryFlags: RepositoryFlags
    ) : (BeanDefinition<*>) -> Unit {
        override fun invoke(beanDefinition: BeanDefinition<*>) {
            koinModuleHolder::class.java
            KoinModuleHolder.applyRegistration(beanDefinition, repositoryFlags)
        }
    }

    class SingleBinding7(
        private val koinModuleHolder: KoinModuleHolder,
        private val repositoryFlags: RepositoryFlags
    ) : (BeanDefinition<*>) -> Unit {
        override fun invoke(beanDefinition: BeanDefinition<*>) {
            koinModuleHolder::class.java
            KoinModuleHolder.applyRegistration(beanDefinition, repositoryFlags)
        }
    }

    class SingleBinding8(
        private val koinModuleHolder: KoinModuleHolder,
        private val repositoryFlags: RepositoryFlags
    ) : (BeanDefinition<*>) -> Unit {
        override fun invoke(beanDefinition: BeanDefinition<*>) {
            koinModuleHolder::class.java
            KoinModuleHolder.applyRegistration(beanDefinition, repositoryFlags)
        }
    }

    class SingleBinding9(
        private val koinModuleHolder: KoinModuleHolder,
        private val repositoryFlags: RepositoryFlags
    ) : (BeanDefinition<*>) -> Unit {
        override fun invoke(beanDefinition: BeanDefinition<*>) {
            koinModuleHolder::class.java
            KoinModuleHolder.applyRegistration(beanDefinition, repositoryFlags)
        }
    }

}
