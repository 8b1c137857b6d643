var JoliSDK=(function(){return {version:"1.4.2"};})();
